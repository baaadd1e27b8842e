// AbstractPlatformRandom is internal to the Kotlin standard library.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.random

import java.util.concurrent.ThreadLocalRandom
import kotlin.random.AbstractPlatformRandom

/**
 * Holds no state of its own: each call fetches the calling thread's ThreadLocalRandom and
 * delegates to it.
 */
internal class ThreadLocalRandomSource : AbstractPlatformRandom() {
    override fun nextDouble(until: Double): Double {
        return ThreadLocalRandom.current().nextDouble(until)
    }

    /**
     * The range is half-open, so nextInt(1, 4) yields 1, 2 or 3; from must be below until or
     * ThreadLocalRandom throws.
     */
    override fun nextInt(from: Int, until: Int): Int {
        return ThreadLocalRandom.current().nextInt(from, until)
    }

    override fun nextLong(until: Long): Long {
        return ThreadLocalRandom.current().nextLong(until)
    }

    override fun nextLong(from: Long, until: Long): Long {
        return ThreadLocalRandom.current().nextLong(from, until)
    }

    /**
     * Read again on every access, so it returns the calling thread's generator.
     */
    override val impl: java.util.Random
        get() = ThreadLocalRandom.current()
}
