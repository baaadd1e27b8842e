/*
 * Runs one tracking call as a two-state coroutine body. invoke builds a bound copy through create
 * and starts it at state 0. State 0 wraps asset and the network controller in a VastTracking value
 * and hands it to the tracker through the private helper, with this object as the continuation. If
 * the tracker suspends, the coroutine later resumes invokeSuspend at state 1.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import kotlin.Result
import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.intrinsics.startCoroutineUninterceptedOrReturn
import kotlin.coroutines.jvm.internal.SuspendLambda
import tracking.Tracker
import tracking.VastTracker
import vast.VastTracking
import vast2.VastAd

/**
 * Tracks the media asset through controller.vastTracker, pairing asset with controller.networkController in a VastTracking
 * value.
 */
@Suppress("ClassName")
internal class VastMediaContinuation(
    val controller: HyprMXVastViewController,
    val asset: VastAd,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {
    /**
     * The value is 0 before track and 1 after it; any other value makes invokeSuspend throw.
     */
    var label: Int = 0

    override fun invoke(p1: Any?, p2: Any?): Any? =
        (create(p1, p2 as Continuation<*>) as VastMediaContinuation).invokeSuspend(
            Result.success(Unit)
        )

    @Suppress("UNUSED")
    override fun invokeSuspend(result: Result<Any?>): Any? {
        return when (this.label) {
            0 -> {
                result.getOrThrow()
                val tracker: VastTracker = controller.vastTracker
                val vastTracking = VastTracking(asset, controller.networkController)
                // This is set before the call so that a resume after suspension lands in state 1
                // instead of tracking twice.
                this.label = 1
                if (tracker.track(vastTracking, this) === COROUTINE_SUSPENDED) {
                    return COROUTINE_SUSPENDED
                }
                Unit
            }
            1 -> {
                // A failure from track is rethrown here to the completion.
                result.getOrThrow()
                Unit
            }
            else -> throw IllegalStateException("call to 'resume' before 'invoke' with coroutine")
        }
    }

    /**
     * value is ignored. The copy carries controller and asset and starts with label at 0.
     */
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> =
        VastMediaContinuation(controller, asset, completion as Continuation<Any?>)
}

// The tracker's suspend call, made with this coroutine as its continuation.
private fun VastTracker.track(tracker: Tracker, completion: Continuation<Any?>): Any? =
    suspend { track(tracker) }.startCoroutineUninterceptedOrReturn(completion)
