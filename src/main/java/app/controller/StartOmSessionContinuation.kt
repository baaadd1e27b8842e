@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import app.util.Logger
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

/**
 * Logs, then starts a session on controller.adSessionController with the web view from controller.adWebView and sessionData.
 */
@Suppress("ClassName")
internal class StartOmSessionContinuation(
    val controller: HyprMXBaseViewController,
    val sessionData: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as StartOmSessionContinuation).invokeSuspend(
            Result.success(Unit)
        )

    @Suppress("UNUSED")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        Logger.log("startOMSession")
        // Skipped when adSessionController is null; controller.adWebView.webView is then never read, but the log line is
        // still written.
        controller.adSessionController?.startSession(
            controller.adWebView.webView,
            sessionData
        )
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        StartOmSessionContinuation(controller, sessionData, completion as Continuation<Any?>)
}
