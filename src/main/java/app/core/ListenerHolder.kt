package app.core

/**
 * Something bound to a listener of type [T] that can let go of it.
 */
interface ListenerHolder<T> {
    /**
     * Drops the held listener reference.
     */
    fun clearListener()
}
