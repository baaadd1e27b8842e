/*
 * Loads the OM SDK script on the controller's IO dispatcher and stores the result, possibly null,
 * in omSdkJs.
 */
package app.viewability

import kotlinx.coroutines.withContext

internal class InitializeJob(private val controller: OmController) {
    suspend fun run() {
        with(controller) {
            omSdkJs = withContext(ioDispatcher) {
                fetchOmSdkJsLibrary(context, this@with, omSdkUrl)
            }
        }
    }
}
