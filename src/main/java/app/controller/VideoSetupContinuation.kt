/*
 * Lets HyprMXVastViewController.startVideoSetUp continue where it suspended. Each resume stores
 * the result, marks label and calls that routine again with this object, whose fields carry its
 * values across the call.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.controller

import com.hyprmx.android.sdk.activity.HyprMXVastViewController
import kotlin.coroutines.Continuation
import kotlin.coroutines.jvm.internal.ContinuationImpl
import kotlin.Result

// Holds the state of HyprMXVastViewController's video view setup across its suspension points.
@Suppress("ClassName", "SameParameterValue")
internal class VideoSetupContinuation(
    val controller: HyprMXVastViewController,
    completion: Continuation<Any?>
) : ContinuationImpl(completion) {
    lateinit var instance: HyprMXVastViewController
    lateinit var mediaAssetUrl: String
    lateinit var errorMsg: String
    var result: Result<Any?> = Result.success(null)
    var label: Int = 0
    override fun invokeSuspend(result: Result<Any?>): Any? {
        this.result = result
        // Setting the top bit keeps the low bits of the state; for example, label 1 becomes
        // -2147483647.
        this.label = this.label or Int.MIN_VALUE
        return HyprMXVastViewController.startVideoSetUp(controller, this)
    }
}
