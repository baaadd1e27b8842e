package app.util

/**
 * Base address of the ad service. It comes from the system property `sdk.baseUrl` and can be set
 * at run time, so that examples and tests point it at a server on this machine.
 */
object UrlConfig {
    val instance: UrlConfig get() = this

    /**
     * Volatile, so a url set at run time is seen by every thread.
     */
    @Volatile
    var url: String = System.getProperty("sdk.baseUrl", "http://localhost:8080")

    fun baseUrl(): String = url
}
