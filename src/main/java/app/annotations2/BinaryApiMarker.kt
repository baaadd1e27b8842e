package app.annotations2

import kotlin.annotation.MustBeDocumented

/**
 * Opt-in marker annotation; using the marked API without opting in produces a warning.
 */
@MustBeDocumented
@RequiresOptIn(
    level = RequiresOptIn.Level.WARNING
)
/**
 * Stored in compiled classes for opt-in checks, but not visible at runtime.
 */
@Retention(AnnotationRetention.BINARY)
@SinceKotlin("1.4")
annotation class BinaryApiMarker
