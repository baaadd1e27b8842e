@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import app.util.Logger
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Logs, then ends the session on controller.adSessionController; finishes in one step without suspending.
 */
@Suppress("ClassName")
internal class EndOmSessionContinuation(
    val controller: HyprMXBaseViewController,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as EndOmSessionContinuation).invokeSuspend(
            Result.success(Unit)
        )

    @Suppress("UNUSED")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        Logger.log("endOMSession")
        // When adSessionController is null nothing is ended, but the log line above is still written.
        controller.adSessionController?.endSession()
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        EndOmSessionContinuation(controller, completion as Continuation<Any?>)
}
