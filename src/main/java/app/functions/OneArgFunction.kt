/*
 * One-argument Function type; VideoControlsBar takes one as its close button callback.
 */
package app.functions

interface OneArgFunction<in P1, out R> : Function<R> {
    operator fun invoke(p1: P1): R

}
