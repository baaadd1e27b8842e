package app.core

import java.io.File

//If a cached value of the sdk_core.js path doesn't exist, a new path is generated and cached
class GetCoreJsFilePath {
    private val storageHelper: StorageHelper

    constructor(storageHelper: StorageHelper) {
        this.storageHelper = storageHelper
    }

    suspend operator fun invoke(): String {
        val jsFilePath = storageHelper.getCoreJSFilePath()
        if (jsFilePath != null) return jsFilePath
        // Only built when nothing is cached; afterwards the cached path is returned even if the
        // directory was removed.
        var path = storageHelper.context.filesDir.absolutePath + "/hyprMX_js"
        val jsFileDir = File(path)
        if (!jsFileDir.exists()) {
            jsFileDir.mkdirs()
        }
        // Directory is created before the file name is appended, so mkdirs never makes a directory
        // named after the file.
        path += "/hyprMX_sdk_core.js"
        storageHelper.setCoreJSFilePath(path)
        return path
    }
}
