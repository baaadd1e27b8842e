/*
 * Delivers the form's answers to the presentation listener as a coroutine body. invoke builds a
 * copy through create, bound to the caller's continuation, and runs it from state 0. When
 * RequiredInfoViewController launches this class, it passes a null completion, and the copy made
 * by create replaces it.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import org.json.JSONObject
import presentation.PresentationListener

/**
 * Two-state body: state 0 serializes requiredInfo to JSON and hands it to
 * requiredInfoPresentationCompleted; state 1 is the resume point.
 */
@Suppress("ClassName")
internal class RequiredInfoPresentedContinuation(
    val owner: RequiredInfoViewController,
    val requiredInfo: Map<String, String>,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * The value is 0 before the listener call and 1 after it; any other value throws.
     */
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as RequiredInfoPresentedContinuation).invokeSuspend(
            Result.success(Unit)
        )

    @Suppress("UNUSED")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (this.label) {
            0 -> {
                result.getOrThrow()
                val listener: PresentationListener = owner.activityResultListener
                // Each map entry becomes a string member; for example, mapOf("age" to "30") gives
                // {"age":"30"}.
                val json: String = JSONObject(requiredInfo).toString()
                // Set before the call so a resume after suspension enters state 1 instead of
                // repeating the call.
                this.label = 1
                // The bound reference is cast to an extension type so that
                // startCoroutineUninterceptedOrReturn can pass json as its single argument. At run
                // time both shapes take the string and a continuation.
                @Suppress("UNCHECKED_CAST")
                val completed = listener::requiredInfoPresentationCompleted as suspend String.() -> Any?
                if (completed.startCoroutineUninterceptedOrReturn(json, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                Unit
            }
            1 -> {
                // A failure from requiredInfoPresentationCompleted is rethrown here to the
                // completion.
                result.getOrThrow()
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        RequiredInfoPresentedContinuation(owner, requiredInfo, completion as Continuation<Any?>)
}
