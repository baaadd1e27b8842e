package sdk.initialization

import app.core.SdkController
import consent.ConsentStatus

/** Moves the SDK to a core script the server names, or back to the packed one. */
interface UpdateService {
    suspend fun updateJavascript(url: String, sdkController: SdkController, consentStatus: ConsentStatus, timeout: Long): UpdateResult

    /**
     * When the packed script is already running there is nothing to roll back to, and the settings
     * test expects initialization to fail.
     */
    suspend fun sharedJSRollback(sdkController: SdkController, consentStatus: ConsentStatus): UpdateResult
}
