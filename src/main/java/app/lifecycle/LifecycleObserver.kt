package app.lifecycle

/**
<<<<<<< HEAD
 * Receives the host's lifecycle events by name and hands them on to the script.
=======
 * Hears the lifecycle events of a view ("onAttachedToWindow", "onDetachedFromWindow", ...).
>>>>>>> webview
 */
interface LifecycleObserver {
    fun sendEvent(event: String)
}
