@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import presentation.PresentationListener

/**
 * States: 0 start, 1 after notifyAdRewarded, 2 after adDismissed; resultNotified is set true only once
 * adDismissed has returned.
 */
@Suppress("ClassName")
internal class NotifyAdResultContinuation(
    val controller: HyprMXBaseViewController,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as NotifyAdResultContinuation).invokeSuspend(
            Result.success(Unit)
        )

    @Suppress("UNUSED")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (this.label) {
            0 -> {
                result.getOrThrow()
                // the result is reported only once
                if (controller.resultNotified) {
                    return Unit
                }
                // notifyAdRewarded runs only when the payout is complete; both paths then call
                // adDismissed with the current cancelled value.
                if (controller.presenter.isPayoutComplete()) {
                    val listener: PresentationListener = controller.activityResultListener
                    // Set before notifyAdRewarded so a resume continues at state 1, which skips
                    // straight to adDismissed.
                    this.label = 1
                    if (listener.notifyAdRewarded(this) === COROUTINE_SUSPENDED) {
                        return COROUTINE_SUSPENDED
                    }
                }
                val listener: PresentationListener = controller.activityResultListener
                val cancelled: Boolean = !controller.presenter.isAdCompleted()
                this.label = 2
                if (listener.adDismissed(cancelled, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                controller.resultNotified = true
                Unit
            }
            1 -> {
                result.getOrThrow()
                // cancelled is read here, after notifyAdRewarded finished, not before it.
                val listener: PresentationListener = controller.activityResultListener
                val cancelled: Boolean = !controller.presenter.isAdCompleted()
                this.label = 2
                if (listener.adDismissed(cancelled, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                controller.resultNotified = true
                Unit
            }
            2 -> {
                result.getOrThrow()
                // resultNotified stays false if notifyAdRewarded or adDismissed fail, so a later run repeats both.
                controller.resultNotified = true
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        NotifyAdResultContinuation(controller, completion as Continuation<Any?>)
}

// The listener's suspend calls, made with this coroutine as their continuation.
private fun PresentationListener.notifyAdRewarded(completion: Continuation<Any?>): Any? {
    val call: suspend () -> Any? = { notifyAdRewarded() }
    return call.startCoroutineUninterceptedOrReturn(completion)
}

private fun PresentationListener.adDismissed(cancelled: Boolean, completion: Continuation<Any?>): Any? {
    val call: suspend () -> Any? = { adDismissed(cancelled) }
    return call.startCoroutineUninterceptedOrReturn(completion)
}
