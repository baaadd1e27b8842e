/*
 * Finishes a video ad as a coroutine body with up to three resume points. State 0 stops playback
 * and the timers, marks the video completed on the ad session and reports completion to
 * controller.vastTracker. When that call returns without suspending, or when state 1 resumes after
 * it, control leaves the when and reaches the close step. If waitForClose is true, trackClose runs
 * as state 2 before the teardown; otherwise the teardown follows at once. The teardown is written
 * twice, once for a resumed state 2 and once for the direct path, so the two copies must be
 * changed together.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import android.view.View
import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import tracking.VastTracker

@Suppress("ClassName")
internal class CompleteVideoContinuation(
    val controller: HyprMXVastViewController,
    val waitForClose: Boolean,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * The resume point is 0 before trackCompletion, 1 after it and 2 after trackClose; any other
     * value makes invokeSuspend throw.
     */
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as CompleteVideoContinuation).invokeSuspend(
            Result.success(Unit)
        )

    @Suppress("UNUSED")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        when (this.label) {
            0 -> {
                result.getOrThrow()
                controller.keepScreenOn(false)
                // The player is stopped here and again during the teardown.
                controller.player.stop()
                controller.progressJob?.cancel()
                controller.countDownJob?.cancel()
                controller.adSessionController?.videoCompleted()
                val tracker: VastTracker = controller.vastTracker
                // Both values are read before any step below sets the video view to GONE, and passed to
                // trackCompletion unchanged.
                val duration: Long = controller.getVideoView().duration.toLong()
                val currentPosition: Long = controller.getVideoView().currentPosition.toLong()
                // This is set before the call so that a resume enters state 1, which skips the
                // work above and goes on to the waitForClose check.
                this.label = 1
                if (tracker.trackCompletion(duration, currentPosition, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
            }
            // State 1 does not return. After rethrowing any failure, it leaves the when and
            // continues at the waitForClose check.
            1 -> {
                result.getOrThrow()
            }
            // This state is resumed after trackClose suspended. It runs its own copy of the
            // teardown and returns, so the copy after the when does not run a second time.
            2 -> {
                result.getOrThrow()
                controller.adSessionController?.endSession()
                controller.getControls().visibility = View.GONE
                controller.skipButton?.visibility = View.GONE
                controller.noConnectionMessage?.visibility = View.GONE
                controller.player.stop()
                val thankYouUrl: String? = controller.presenter.getThankYouUrl()
                if (thankYouUrl != null) {
                    controller.adWebView.visibility = View.VISIBLE
                    controller.adWebView.loadUrl(thankYouUrl, null)
                    // the thank-you page coroutine is a separate suspend lambda bound to the controller
                    controller.thankYouJob = controller.launch(
                        block = ThankYouUrlContinuation(controller, null) as suspend CoroutineScope.() -> Unit
                    )
                }
                if (thankYouUrl == null && !controller.activity.isFinishing) {
                    controller.presenter.reportError("Thank You URL is missing.")
                }
                controller.offerCancellationDialog?.dismiss()
                if (controller.getVideoView().visibility == View.VISIBLE) {
                    controller.getVideoView().visibility = View.GONE
                }
                return Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
        // Control reaches this point from state 0 when trackCompletion returned without
        // suspending, or from state 1.
        if (waitForClose) {
            val tracker: VastTracker = controller.vastTracker
            // This is set before trackClose so that a resume goes to the teardown in state 2
            // instead of tracking the close again.
            this.label = 2
            if (tracker.trackClose(this) === COROUTINE_SUSPENDED) {
                return COROUTINE_SUSPENDED
            }
        }
        // This is the teardown for the path with no suspension after trackCompletion, or with
        // waitForClose false. It matches the copy in state 2 line for line.
        controller.adSessionController?.endSession()
        controller.getControls().visibility = View.GONE
        controller.skipButton?.visibility = View.GONE
        controller.noConnectionMessage?.visibility = View.GONE
        controller.player.stop()
        val thankYouUrl: String? = controller.presenter.getThankYouUrl()
        if (thankYouUrl != null) {
            controller.adWebView.visibility = View.VISIBLE
            controller.adWebView.loadUrl(thankYouUrl, null)
            controller.thankYouJob = controller.launch(
                block = ThankYouUrlContinuation(controller, null) as suspend CoroutineScope.() -> Unit
            )
        }
        // Missing URL is reported only while controller.activity is not finishing; a present URL is
        // loaded and its coroutine kept in thankYouJob.
        if (thankYouUrl == null && !controller.activity.isFinishing) {
            controller.presenter.reportError("Thank You URL is missing.")
        }
        controller.offerCancellationDialog?.dismiss()
        // Only a VISIBLE video view is set to GONE; other visibility states are left alone.
        if (controller.getVideoView().visibility == View.VISIBLE) {
            controller.getVideoView().visibility = View.GONE
        }
        return Unit
    }

    /**
     * value is ignored. The copy carries controller and waitForClose and starts with label at 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        CompleteVideoContinuation(controller, waitForClose, completion as Continuation<Any?>)
}

// The tracker's suspend calls, made with this coroutine as their continuation.
private fun VastTracker.trackCompletion(duration: Long, position: Long, completion: Continuation<Any?>): Any? =
    suspend { trackCompletion(duration, position) }.startCoroutineUninterceptedOrReturn(completion)

/**
 * Starts trackClose with no dispatcher and returns COROUTINE_SUSPENDED if it suspends, or its
 * result if it finishes at once.
 */
private fun VastTracker.trackClose(completion: Continuation<Any?>): Any? =
    suspend { trackClose() }.startCoroutineUninterceptedOrReturn(completion)
