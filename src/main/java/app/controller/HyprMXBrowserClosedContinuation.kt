/*
 * Fits a single platform call into the suspend-lambda shape that a coroutine launch accepts.
 * invoke builds a fresh instance through create, bound to the caller's continuation, and runs
 * invokeSuspend on it with a successful Unit result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Reports the browser closing through controller.platform in one non-suspending step.
 */
@Suppress("ClassName")
internal class HyprMXBrowserClosedContinuation(
    val controller: HyprMXBaseViewController,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as HyprMXBrowserClosedContinuation).invokeSuspend(
            Result.success(Unit)
        )

    @Suppress("UNUSED")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown here, before the platform is called.
        result.getOrThrow()
        controller.platform.hyprMXBrowserClosed()
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        HyprMXBrowserClosedContinuation(controller, completion as Continuation<Any?>)
}
