/*
 * Compares the current thread's Looper with the main Looper. On a mismatch it logs the thread's
 * name and, if a listener has been set, passes it an SDK internal error. Until setErrorListener is
 * called, a violation is only logged.
 */
package threading

import ad.device.EventListener
import android.os.Looper
import app.util.ErrorType
import app.util.Logger

/** Checks that work runs on the thread it is meant for; a violation is reported, not thrown. */
interface AssertionHandler {
    fun runningOnMainThread()

    fun runningOnBackgroundThread()

    fun setErrorListener(errorListener: EventListener)
}

class AssertionHandlerImpl : AssertionHandler {
    private var errorListener: EventListener? = null

    override fun runningOnMainThread() = check(Looper.myLooper() == Looper.getMainLooper(), "the main thread")

    /**
     * A thread with no Looper has a null myLooper(), which never equals the main Looper, so plain
     * background threads pass.
     */
    override fun runningOnBackgroundThread() = check(Looper.myLooper() != Looper.getMainLooper(), "a background thread")

    private fun check(holds: Boolean, expected: String) {
        if (!holds) {
            val message = "Expected $expected, running on ${Thread.currentThread().name}"
            Logger.error(message)
            errorListener?.onEvent(ErrorType.HYPRErrorTypeSDKInternalError, message, 4)
        }
    }

    override fun setErrorListener(errorListener: EventListener) {
        this.errorListener = errorListener
    }
}
