/*
 * Opens url in the platform browser, then tells the presenter that the browser was shown, as a
 * one-step coroutine body. invoke builds a bound copy through create and runs it with a successful
 * Unit result.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.SuspendLambda

@Suppress("ClassName")
internal class ShowPlatformBrowserContinuation(
    val controller: HyprMXBaseViewController,
    val url: String,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as ShowPlatformBrowserContinuation).invokeSuspend(
            Result.success(Unit)
        )

    @Suppress("UNUSED")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        result.getOrThrow()
        controller.platform.showPlatformBrowser(url)
        // This runs only after showPlatformBrowser returns; if that call throws, the presenter is
        // not told.
        controller.presenter.onPlatformBrowserShown()
        return Unit
    }

    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        ShowPlatformBrowserContinuation(controller, url, completion as Continuation<Any?>)
}
