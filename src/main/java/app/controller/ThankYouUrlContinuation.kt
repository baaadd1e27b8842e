/*
 * A hand-written coroutine body of two arguments. invoke makes a fresh copy through create and
 * runs it at once, and its single step marks the controller closable. The file's suppression lets
 * it extend the library's internal SuspendLambda.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Runs while the thank-you page shows after the video: the ad becomes closable, so the back
 * button leaves it.
 */
@Suppress("ClassName")
internal class ThankYouUrlContinuation(
    val controller: HyprMXVastViewController,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as ThankYouUrlContinuation).invokeSuspend(
            Result.success(Unit)
        )

    override fun invokeSuspend(result: Result<Any?>): Any? {
        // Only state 0 exists, so any other label means the body was resumed without being
        // started.
        if (this.label != 0) throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        // Rethrows a failure passed in before the controller is touched.
        result.getOrThrow()
        controller.closable = true
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ThankYouUrlContinuation(controller, completion as Continuation<Any?>)
}
