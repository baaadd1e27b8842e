package app.util

import android.content.Context

/**
 * Looks up the device's advertising id.
 */
interface GaidController {
    /**
     * Suspending, so callers can keep the lookup off the main thread.
     */
    suspend fun retrieveGaid(context: Context): AdIdResult
}
