/*
 * Reads the cached core JS file at the path from GetCoreJsFilePath, which may create its
 * directory, and returns its whole text. A missing file is logged and gives null; other read
 * errors propagate.
 */
package app.core

import app.util.Logger
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException

class ReadCoreJsFile {
    private val storageHelper: StorageHelper

    constructor(storageHelper: StorageHelper) {
        this.storageHelper = storageHelper
    }

    suspend operator fun invoke(): String? {
        val path = withContext(storageHelper.getDispatcher()) {
            GetCoreJsFilePath(storageHelper).invoke()
        }
        val file = File(path)
        try {
            FileInputStream(file)
                .bufferedReader()
                .use { reader -> return reader.readText() }
        } catch (e: FileNotFoundException) {
            Logger.i("Error reading file for path $path", e)
            return null
        }
    }
}
