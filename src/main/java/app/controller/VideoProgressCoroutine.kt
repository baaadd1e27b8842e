package app.controller

import kotlinx.coroutines.delay

/**
 * Reports duration and position to U every 500 ms until cancelled, widening both values to Long.
 */
internal suspend fun trackVideoProgress(controller: com.hyprmx.android.sdk.activity.HyprMXVastViewController) {
        while (true) {
            controller.U.track(controller.K0().duration.toLong(), controller.K0().currentPosition.toLong())
            delay(500)
        }
    }
