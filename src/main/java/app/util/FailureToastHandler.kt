package app.util

import android.content.Context

/**
 * Tells the user that storing a picture failed.
 */
interface FailureToastHandler {
    /**
     * Suspending, so only a coroutine or another suspend function can call it.
     */
    suspend fun showFailureToast(context: Context)
}
