/*
 * Fetches the advertising ID through the parameter controller's gaid controller. On success it
 * writes the ID and the limit-tracking flag back onto that controller. On failure it only logs at
 * debug level, so earlier values stay in place.
 */
package ad.device

import android.content.Context
import app.util.AdIdResult
import app.util.Logger

internal class GaidInitializer(
    private val parameterController: ParameterControllerImpl,
    private val context: Context,
) {

    suspend operator fun invoke() {
        when (val gaidResult = parameterController.gaidController.retrieveGaid(context)) {
            is AdIdResult.AdIdInfo -> {
                parameterController.gaid = gaidResult.googleAdId
                // The limit-tracking flag is stored as the opt-out state.
                parameterController.isAdIdOptedOut = gaidResult.limitAdTracking
            }

            is AdIdResult.AdIdUnavailable -> {
                Logger.debug("gaid fetched failed")
            }
        }
    }
}
