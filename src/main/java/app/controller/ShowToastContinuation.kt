/*
 * Fits one toast call into the suspend-lambda form used by a coroutine launch. invoke calls create
 * with the caller's continuation, and the new instance runs invokeSuspend once with a successful
 * Unit result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Shows messageId as a toast through controller.platform; the body never suspends, so no state label is
 * kept.
 */
@Suppress("ClassName")
internal class ShowToastContinuation(
    val controller: HyprMXBaseViewController,
    val messageId: Int,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as ShowToastContinuation).invokeSuspend(
            Result.success(Unit)
        )

    @Suppress("UNUSED")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        // A failed result is rethrown here, before the toast is shown.
        result.getOrThrow()
        controller.platform.showToast(messageId)
        return Unit
    }

    /**
     * value is unused. The new instance copies controller and messageId.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ShowToastContinuation(controller, messageId, completion as Continuation<Any?>)
}
