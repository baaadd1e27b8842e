package app.core

/** Told when the SDK shuts down ([SdkController.addListener]). */
interface SdkListener {
    fun onCleanup()
}
