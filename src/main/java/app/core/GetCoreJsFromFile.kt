/*
 * Returns the core JS source as text, preferring the cached file when the storage helper reports
 * one and otherwise reading the bundled asset. The file is read on the helper's dispatcher.
 */
package app.core

import kotlinx.coroutines.withContext

class GetCoreJsFromFile {
    private val storageHelper: StorageHelper

    constructor(storageHelper: StorageHelper) {
        this.storageHelper = storageHelper
    }

    suspend operator fun invoke(): String {
        val assetFileName = "sdk_core.min.js"
        /* If CoreJs is not cached, return it from assets */ return if (!storageHelper.isCoreJsCached()) {
            storageHelper.context.assets
                .open(assetFileName)
                .bufferedReader()
                .use { reader -> reader.readText() }
        } else {
            val coreJsFromFile: String? =
                withContext(storageHelper.getDispatcher()) {
                    ReadCoreJsFile(storageHelper).invoke()
                }
            // ReadCoreJsFile gives null when no file exists at the path, so a cache flag with no
            // file behind it still yields the asset's text.
            coreJsFromFile
                ?: run {
                    storageHelper.context.assets
                        .open(assetFileName)
                        .bufferedReader()
                        .use { reader -> reader.readText() }
                }
        }
    }
}
