package app.controller

import android.view.View
import com.hyprmx.android.R
import kotlinx.coroutines.delay

/**
 * Loops until the calling coroutine is cancelled, refreshing every 200 ms; cancellation takes
 * effect at the delay.
 */
internal suspend fun updateDuration(controller: com.hyprmx.android.sdk.activity.HyprMXVastViewController) {
        while (true) {
            val durationView = controller.getControls()
            val timeRemaining = controller.getVideoView().duration - controller.getVideoView().currentPosition

            // A negative remainder, with the position past the duration, leaves the previous
            // countdown text in place.
            if (timeRemaining >= 0) {
                val formattedTime = durationView.timeFormat.format(timeRemaining)
                durationView.timerLabel.text = formattedTime
            }

            // The label is only updated while the skip button is attached to a parent.
            controller.skipButton?.takeIf { it.parent != null }?.let {
                val position = controller.getVideoView().currentPosition
                val remaining = controller.getVideoView().duration - controller.getVideoView().currentPosition
                it.updateTracker.onUpdate()
                it.currentTime = position
                it.remainingTime = remaining
                val timeLeft = it.startTimeOffset - position
                // For example, a timeLeft of 1200 ms becomes (2199 / 1000) * 1000 = 2000, which is
                // shown as two seconds.
                if (timeLeft > 0) {
                    // Round the remaining time up to a full second
                    val formatted = it.timeFormat.format((timeLeft + 999) / 1000 * 1000)
                    it.label.text = it.context.getString(R.string.a0, formatted)
                } else {
                    it.label.text = it.context.getString(R.string.Y)
                    it.isClickable = true
                    // skipOffsetReached makes the callback and the visibility snapshot happen only
                    // once per view.
                    if (!it.skipOffsetReached) {
                        it.skipOffsetReached = true
                        // A zero threshold marks the view as reached without notifying the
                        // listener.
                        if (it.startTimeOffset != 0) {
                            it.skipControllerListener.onSkip()
                        }
                        if (it.visibility == View.VISIBLE) {
                            it.visibleWhenSkipOffsetReached = true
                        }
                    }
                }
                // The view is shown during the 3000 ms after the threshold; for example, a
                // threshold of 5000 covers positions 5000 to 7999.
                if (position - it.startTimeOffset in 0 until 3000) {
                    it.visibility = View.VISIBLE
                    // The listener is required once the view is shown
                    it.skipControllerListener
                }
                // The view is hidden after that window or in the last second of playback, unless
                // it was already visible at the threshold; alreadyHiddenAfterThreeSeconds makes this happen
                // only once.
                if (position - it.startTimeOffset > 3000 || remaining in 1 until 1000) {
                    if (!it.alreadyHiddenAfterThreeSeconds && !it.visibleWhenSkipOffsetReached) {
                        it.visibility = View.GONE
                        it.skipControllerListener
                        it.alreadyHiddenAfterThreeSeconds = true
                    }
                }
            }
            delay(200)
        }
    }
