package app.core

/**
 * Something bound to a listener of type [T] that can let go of it.
 */
interface ConnectionProvider<T> {
    fun clearListener()
}
