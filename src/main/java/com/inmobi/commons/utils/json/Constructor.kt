package com.inmobi.commons.utils.json

/**
 * Factory that yields a T for code that only knows the type.
 */
interface Constructor<T> {
    /**
     * Creates a new instance of `T`.
     */
    fun construct(): T
}
