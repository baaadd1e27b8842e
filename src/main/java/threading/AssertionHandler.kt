package threading

import ad.device.EventListener
import android.os.Looper
import app.util.ErrorType
import app.util.Logger

/** Checks that work meant for the main thread runs there; a violation is reported, not thrown. */
interface AssertionHandler {
    fun runningOnMainThread()

    fun setErrorListener(errorListener: EventListener)
}

class AssertionHandlerImpl : AssertionHandler {
    private var errorListener: EventListener? = null

    override fun runningOnMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            val message = "Expected the main thread, running on ${Thread.currentThread().name}"
            Logger.error(message)
            errorListener?.onEvent(ErrorType.HYPRErrorTypeSDKInternalError, message, 4)
        }
    }

    override fun setErrorListener(errorListener: EventListener) {
        this.errorListener = errorListener
    }
}
