/*
 * Resolves the core JS file path, then writes the given content there, both on the storage
 * helper's I/O dispatcher, and returns whether the write succeeded.
 */
package app.core

import app.util.Logger
import kotlinx.coroutines.withContext

class WriteCoreJsFileAction(
    private val storageHelper: StorageHelper,
    private val content: String,
) {
    suspend operator fun invoke(): Boolean {
        Logger.debug("writetoCoreJSFile")

        val path = withContext(storageHelper.ioDispatcher) {
            GetCoreJsFilePath(storageHelper).invoke()
        }
        return withContext(storageHelper.ioDispatcher) {
            WriteToFileAction(path, content).invoke()
        }
    }
}
