/*
 * Runs each core JS operation on ioDispatcher by creating an action object with this helper and
 * calling it at once. The existence check and the delete resolve the file path through
 * GetCoreJsFilePath before touching the file. deleteSharedJs and isRollbackAllowed both return the
 * result of deleteCoreJSFile.
 */
package app.core

import android.content.Context
import app.util.Logger
import java.io.File
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps an updated core JS in filesDir (path from GetCoreJsFilePath); without one the packed asset
 * is read. All file access is moved to ioDispatcher.
 */
class StorageHelper(
    applicationContext: Context,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : CoreJsStorage {

    /**
     * Holds the value stored by setCoreJSFilePath; it is null until that setter is called.
     */
    var coreJsPath: String? = null
    val context = applicationContext

    override suspend fun saveCoreJsFile(contents: String) = withContext(ioDispatcher) {
        WriteCoreJsFileAction(this@StorageHelper, contents)()
    }

    override suspend fun loadCoreJs() = withContext(ioDispatcher) {
        GetCoreJsFromFile(this@StorageHelper)()
    }

    override suspend fun clearStorage() = withContext(ioDispatcher) {
        DeleteSharedJsOnVersionUpdate(this@StorageHelper)()
    }

    /**
     * Only the path lookup and the File creation run on ioDispatcher; exists() runs on the
     * caller's dispatcher.
     */
    suspend fun isCoreJsCached(): Boolean {
        val file = withContext(ioDispatcher) {
            val jsPath = GetCoreJsFilePath(this@StorageHelper)()
            File(jsPath)
        }
        return file.exists()
    }

    override suspend fun deleteCoreJSFile(): Boolean {
        return withContext(ioDispatcher) {
            val path = GetCoreJsFilePath(this@StorageHelper)()
            val file = File(path)
            // delete() returns false when the file is missing; a SecurityException is logged and
            // also turned into false, while other exceptions propagate.
            try {
                file.delete()
            } catch (securityException: SecurityException) {
                Logger.error("Failed to delete core JS file", securityException)
                false
            }
        }
    }

    fun getCoreJSFilePath(): String? = coreJsPath

    fun setCoreJSFilePath(path: String) {
        coreJsPath = path
    }

    fun getDispatcher() = ioDispatcher

    suspend fun deleteSharedJs() = deleteCoreJSFile()

    override suspend fun isRollbackAllowed() = deleteCoreJSFile()
}
