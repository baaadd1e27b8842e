/*
 * Declares the suspending initialization calls and the callbacks a JavaScript engine can invoke.
 * The controller registers itself as a JavaScript interface so these marked methods become
 * reachable, and each returns an InitializationEvent or starts a side action.
 */
package sdk.initialization

import annotations2.MethodMarker

interface InitializationApi {
    suspend fun initialize(initializationDelegator: InitializationDelegator): InitializationEvent
    suspend fun awaitUpgradeFailure(): InitializationEvent

    interface InitializationListener {
        @MethodMarker
        fun initializationFailed(error: String)

        @MethodMarker
        fun initializationSuccessWithPlacements(placementsJsonString: String, errorCode: Int)

        @MethodMarker
        fun initializeOMSDK(omSdkUrl: String, omPartnerName: String, omApiVersion: String)

        @MethodMarker
        fun setEnableAllLogs(enabled: Boolean)

        @MethodMarker
        fun setSharingEndpoint(sharingEndpoint: String)

        @MethodMarker
        fun updateJavascript(url: String, version: Int, coreJsVersion: Int)
    }
}
