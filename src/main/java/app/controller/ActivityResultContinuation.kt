/*
 * Runs an activity result through the image capture controller as a two-state coroutine body.
 * invoke builds a copy through create, bound to the caller's continuation, and starts it at state
 * 0. State 0 calls processActivityResult through the private helper and passes the controller
 * itself as the callback. If that call suspends, the coroutine later resumes invokeSuspend at
 * state 1, which only rethrows a failure.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import android.content.Context
import android.content.Intent
import browser.ImageCaptureController
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import core.ImageCaptureCallback
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Forwards an activity result to controller.imageCaptureController; data may be null and is passed through unchanged.
 */
@Suppress("ClassName")
internal class ActivityResultContinuation(
    val controller: HyprMXBaseViewController,
    val requestCode: Int,
    val resultCode: Int,
    val data: Intent?,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * The value is 0 before handleActivityResult and 1 after it; any other value makes
     * invokeSuspend throw.
     */
    var label: Int = 0

    /**
     * p2 must be a Continuation. Each call runs a new instance, so label starts at 0 every time.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as ActivityResultContinuation).invokeSuspend(
            Result.success(Unit)
        )

    @Suppress("UNUSED")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (this.label) {
            0 -> {
                result.getOrThrow()
                // Taken from controller.activity before the call so the handler gets the application
                // context, not controller.activity itself.
                val applicationContext: Context = controller.activity.applicationContext
                val callback: HyprMXBaseViewController = controller
                // This is set before the call so that a resume after suspension lands in state 1
                // instead of repeating the call.
                this.label = 1
                if (controller.imageCaptureController.handleActivityResult(
                        applicationContext, requestCode, resultCode, data, callback, this
                    ) === COROUTINE_SUSPENDED
                ) {
                    return COROUTINE_SUSPENDED
                }
                Unit
            }
            1 -> {
                result.getOrThrow()
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ActivityResultContinuation(
            controller,
            requestCode,
            resultCode,
            data,
            completion as Continuation<Any?>
        )
}

// The image capturer's suspend call, made with this coroutine as its continuation.
private fun ImageCaptureController.handleActivityResult(
    context: Context, requestCode: Int, resultCode: Int, data: Intent?, callback: ImageCaptureCallback, completion: Continuation<Any?>
): Any? {
    // The lambda captures every argument. startCoroutineUninterceptedOrReturn runs it on the
    // current thread with completion and returns either COROUTINE_SUSPENDED or the lambda's
    // result.
    val call: suspend () -> Any? = { processActivityResult(context, requestCode, resultCode, data, callback) }
    return call.startCoroutineUninterceptedOrReturn(completion)
}
