package app.core

/** Holds the running SDK: the host starts it through [sdkSettings]. */
object SdkHolder {
    val sdkSettings = SdkSettings()

    /** The running controller, or null before an initialization has made one. */
    val sdkController: SdkController? get() = sdkSettings.getController()

    /**
     * Same value as sdkController, typed as AppModule; null before any initialization.
     */
    fun controller(): AppModule? = sdkController

    fun get() = this

    object SdkConfig {
        val audioListener: SdkSettingsApi.EventListener? get() = sdkSettings.eventListener
    }
}
