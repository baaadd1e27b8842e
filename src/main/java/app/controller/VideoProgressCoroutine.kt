package app.controller

import kotlinx.coroutines.delay

/**
 * Reports duration and position to vastTracker every 500 ms until cancelled, widening both values to Long.
 */
internal suspend fun trackVideoProgress(controller: com.hyprmx.android.sdk.activity.HyprMXVastViewController) {
        while (true) {
            controller.vastTracker.track(controller.getVideoView().duration.toLong(), controller.getVideoView().currentPosition.toLong())
            delay(500)
        }
    }
