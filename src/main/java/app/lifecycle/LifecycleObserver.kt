package app.lifecycle

/**
 * Hears the lifecycle events of a view ("onAttachedToWindow", "onDetachedFromWindow", ...).
 */
interface LifecycleObserver {
    fun sendEvent(event: String)
}
