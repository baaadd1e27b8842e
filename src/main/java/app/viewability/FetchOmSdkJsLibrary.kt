package app.viewability

import android.content.Context
import app.util.Logger
import kotlinx.coroutines.withContext
import network.NetworkRequest
import network.NetworkResult
import java.io.File

/** Fetches the Open Measurement SDK JS library from the cache or from the provided open measurement url. */
internal suspend fun fetchOmSdkJsLibrary(
    context: Context,
    controller: OmController,
    url: String
): String? {
    // The cache file is named by the last path segment of url, so a url ending in "/omweb-v1.js"
    // is stored as cacheDir/adkit_omsdk/omweb-v1.js. A url with no "/" uses the whole string as
    // the name.
    val iabJsFile = withContext(controller.ioDispatcher) {
        File(
            context.cacheDir.absolutePath + "/adkit_omsdk/${url.substringAfterLast("/")}"
        )
    }

    // Check for cache file, return it if it exists
    if (iabJsFile.exists()) {
        return iabJsFile.readText()
    } else {
        val networkResult = controller.networkController.getRequest(url, NetworkRequest())

        // On a failed fetch nothing is cached and null is returned, so the next call goes to the
        // network again.
        if (networkResult is NetworkResult.Success) {
            val omSdkJsLibrary = networkResult.body
            try {
                withContext(controller.ioDispatcher) {
                    val cacheDirectory = File(context.cacheDir.absolutePath + "/adkit_omsdk/")
                    // The directory is wiped before writing, so only the file for the most recent
                    // url is kept and a library from another url replaces it.
                    if (cacheDirectory.exists()) {
                        Logger.warning(
                            "Cleaning cache directory successful = ${cacheDirectory.deleteRecursively()}"
                        )
                    }
                    cacheDirectory.mkdir()
                    File(cacheDirectory, url.substringAfterLast("/"))
                            .writeText(omSdkJsLibrary)
                }
                return omSdkJsLibrary
            } catch (e: Exception) {
                Logger.error("Unable to store Open Measurement JS")
            }
            // Still serve the om sdk js library if the catch block is executed.
            return omSdkJsLibrary
        } else {
            Logger.error("Error with network call to fetch OM SDK js library. $url")
        }
    }
    return null
}
