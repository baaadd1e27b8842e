package app.core

/**
 * Holds the running SDK. Declared early by the web-view issue with the member it reads; the start
 * issue gives it the SDK's settings and answers the running controller (an [AppModule]) here.
 */
object SdkHolder {
    fun controller(): AppModule? = null
}
