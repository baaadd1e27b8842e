/*
 * Function type taking no arguments, whose invoke operator returns a covariant R.
 */
package app.functions

interface NoArgFunction<out R> : Function<R> {
    operator fun invoke(): R

}
