/*
 * Two-argument Function type; invoke takes contravariant inputs and returns a covariant R.
 */
package app.functions

interface TwoArgFunction<in P1, in P2, out R> : Function<R> {
    operator fun invoke(p1: P1, p2: P2): R
}
