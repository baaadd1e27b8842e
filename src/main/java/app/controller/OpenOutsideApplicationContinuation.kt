/*
 * Fits one platform call, opening url outside the application, into the suspend-lambda shape that
 * launch accepts. invoke makes a copy through create, bound to the given continuation, and runs
 * its body once with a successful Unit result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Hands url to openOutsideApplication on controller.platform in one step; no label is kept because
 * nothing suspends.
 */
@Suppress("ClassName")
internal class OpenOutsideApplicationContinuation(
    val controller: HyprMXBaseViewController,
    val url: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as OpenOutsideApplicationContinuation).invokeSuspend(
            Result.success(Unit)
        )

    @Suppress("UNUSED")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        controller.platform.openOutsideApplication(url)
        return Unit
    }

    /**
     * value is ignored. The new instance copies controller and url.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        OpenOutsideApplicationContinuation(controller, url, completion as Continuation<Any?>)
}
