package app.core

import android.content.Context
import app.util.Logger
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Keeps the core JS in filesDir under a name that includes the SDK version. All file access is
 * moved to ioDispatcher.
 */
class StorageHelper(
    applicationContext: Context,
    val ioDispatcher: CoroutineDispatcher = Dispatchers.IO
) : StorageHelper2 {

    var coreJsPath: String? = null
    private val context = applicationContext

    override suspend fun saveCoreJsFile(contents: String) = withContext(ioDispatcher) {
        WriteCoreJsFileAction(contents)
    }

    override suspend fun loadCoreJsPath() = withContext(ioDispatcher) {
        GetCoreJsFromFile()
    }

    override suspend fun clearStorage() = withContext(ioDispatcher) {
        DeleteSharedJsOnVersionUpdate()
    }

    suspend fun isCoreJSFileExist(): Boolean {
        val file = withContext(ioDispatcher) {
            val jsPath = GetCoreJsFilePath()
            File(jsPath)
        }
        // Only the path is built on ioDispatcher; exists() runs on the caller's dispatcher.
        return file.exists()
    }

    override suspend fun deleteCoreJSFile(): Boolean {
        return withContext(ioDispatcher) {
            val path = GetCoreJsFilePath()
            val file = File(path)
            // delete() returns false when the file is missing. A SecurityException is also mapped
            // to false.
            try {
                file.delete()
            } catch (securityException: SecurityException) {
                Logger.error("Failed to delete core JS file", securityException)
                false
            }
        }
    }

    private fun GetCoreJsFromFile(): String {
        val coreJsFilePath = GetCoreJsFilePath()
        return context.filesDir.resolve(coreJsFilePath).readText()
    }

    private fun WriteCoreJsFileAction(contents: String?) {
        // Null contents write nothing and leave the cached copy unchanged.
        if (contents == null) return

        viewModelCoreJs = contents

        // Overwrites any existing file with the UTF-8 bytes of contents.
        FileOutputStream(File(context.filesDir, GetCoreJsFilePath())).use {
            val contentsBytes = contents.toByteArray()
            it.write(contentsBytes)
        }
    }

    private fun GetCoreJsFilePath(): String {
        // Built once and then cached. For example, name "core" and version "1.2" give
        // "core-1.2.js".
        if (coreJsPath == null) {
            coreJsPath = java.lang.String.format("%s-%s.js", coreJsFileName, BuildConfig.HYPRMX_VERSION_NAME)
        }

        return coreJsPath as String
    }

    /**
     * In this method, we update our stored core js file on each version update
     */
    private fun DeleteSharedJsOnVersionUpdate() {
        val coreFile = File(context.filesDir, GetCoreJsFilePath())
        val newDirectory = File(context.filesDir, "System")

        // The "System" directory marks that this cleanup has run. Until it exists, the first file
        // named hyprmx-core.js is deleted.
        if (!newDirectory.exists()) {
            if (context.filesDir.walkTopDown().firstOrNull { it.endsWith("hyprmx-core.js") } != null) {
                context.filesDir.walkTopDown().firstOrNull { it.endsWith("hyprmx-core.js") }?.delete()
            }
        }

        newDirectory.mkdirs()

        var newCoreJsFile: File? = null
        // maxDepth(1) visits filesDir and its direct children. The first match is kept and later
        // matches are deleted.
        context.filesDir.walkTopDown().maxDepth(1).forEach {
            if (it.startsWith(coreJsFileName)) {
                if (newCoreJsFile == null) {
                    newCoreJsFile = it
                } else {
                    it.delete()
                }
            }
        }
        // The kept file is deleted too unless it is the current version's file.
        if (newCoreJsFile != null && newCoreJsFile != coreFile) {
            newCoreJsFile!!.delete()
        }
    }
}
