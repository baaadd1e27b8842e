/*
 * Function type that also extends FunctionBase, exposing arity plus an untyped vararg invokeVararg
 * entry.
 */
package app.functions

import kotlin.jvm.internal.FunctionBase

@SinceKotlin("1.3")
interface VarargFunction<out R> : Function<R>, FunctionBase<R> {
    override val arity: Int

    fun invokeVararg(vararg p: Any?): R

}
