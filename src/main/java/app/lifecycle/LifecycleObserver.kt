package app.lifecycle

/**
 * Receives the host's lifecycle events by name and hands them on to the script.
 */
interface LifecycleObserver {
    /**
     * Event names are plain strings, so they must match the names the script expects.
     */
    fun sendEvent(event: String)
}
