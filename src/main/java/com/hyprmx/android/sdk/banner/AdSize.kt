package com.hyprmx.android.sdk.banner

/**
 * The banner sizes that a layout attribute can name.
 */
sealed class AdSize {
    object Size0 : AdSize()
    object Size1 : AdSize()
    object Size2 : AdSize()
    object Size3 : AdSize()
    object Size4 : AdSize()
    class Custom(val width: Int, val height: Int) : AdSize()
}
