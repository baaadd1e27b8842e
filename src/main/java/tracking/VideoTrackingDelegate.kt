/*
 * Forwards video ad playback events to every registered Tracker. Most one-shot events (start,
 * quartiles, impression, complete, view, viewable or non-viewable, close, skip) are sent at most
 * once per instance, while click, pause and resume are forwarded on every call. One coroutine
 * Mutex serializes every method, so the plain Boolean flags are only checked and set under the
 * lock. Progress updates produce start, quartile and per-second events from the
 * position-to-duration ratio. A tracker added later gets only events fired after it joins, because
 * earlier one-shot events are not replayed.
 */
package tracking

import java.util.Collections
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class VideoTrackingDelegate : VastTracker {
    private val mutex = Mutex()
    private val trackers: MutableList<Tracker> = Collections.synchronizedList(mutableListOf<Tracker>())
    /**
     * Holds the whole seconds already reported and is never cleared, so seeking back to a reported
     * second sends nothing again.
     */
    private val trackedPositions: MutableSet<Long> = Collections.synchronizedSet(mutableSetOf<Long>())
    private var startSent = false
    private var firstQuartileSent = false
    private var midpointSent = false
    private var thirdQuartileSent = false
    private var impressionSent = false
    private var completeSent = false
    private var viewableSent = false
    private var viewSent = false
    private var closeSent = false
    private var skipSent = false

    override suspend fun onProgress(duration: Long, currentPosition: Long) {
        mutex.withLock {
            // A duration of zero or less is ignored entirely, including the start event, because
            // it would make the fraction infinite or NaN.
            if (duration <= 0) return@withLock

            // Integer division truncates, so 2999 ms becomes second 2.
            val currentPositionInSeconds = currentPosition / 1000
            // For example, 7600 of 30000 ms gives about 0.253, which passes the first quartile.
            // The checks use a strict greater-than, so exactly 0.25 does not fire.
            val progressFraction = (currentPosition / duration.toFloat())

            if (!startSent) {
                startSent = true
                trackers.forEach { it.onStart() }
            }

            // The checks are independent, so a single jump to 0.8 sends first quartile, midpoint
            // and third quartile in that order within one call.
            if (!firstQuartileSent && progressFraction > 0.25f) {
                firstQuartileSent = true
                trackers.forEach { it.onFirstQuartile() }
            }

            if (!midpointSent && progressFraction > 0.5f) {
                midpointSent = true
                trackers.forEach { it.onMidpoint() }
            }

            if (!thirdQuartileSent && progressFraction > 0.75f) {
                thirdQuartileSent = true
                trackers.forEach { it.onThirdQuartile() }
            }

            if (!trackedPositions.contains(currentPositionInSeconds)) {
                trackedPositions.add(currentPositionInSeconds)
                trackers.forEach { it.onPlaybackSecond(currentPositionInSeconds) }
            }
        }
    }

    override suspend fun onView() {
        mutex.withLock {
            if (viewSent) return@withLock
            viewSent = true
            trackers.forEach { it.onView() }
        }
    }

    // onViewable and onNonViewable share one flag: only the first of the two is reported.
    override suspend fun onViewable() {
        mutex.withLock {
            if (viewableSent) return@withLock
            viewableSent = true
            trackers.forEach { it.onViewable() }
        }
    }

    override suspend fun onNonViewable() {
        mutex.withLock {
            if (viewableSent) return@withLock
            viewableSent = true
            trackers.forEach { it.onNonViewable() }
        }
    }

    override suspend fun onImpression() {
        mutex.withLock {
            if (impressionSent) return@withLock
            impressionSent = true
            trackers.forEach { it.onImpression() }
        }
    }

    override suspend fun onComplete() {
        mutex.withLock {
            if (completeSent) return@withLock
            completeSent = true
            trackers.forEach { it.onComplete() }
        }
    }

    /**
     * Clicks are not deduplicated, so each call reaches every tracker.
     */
    override suspend fun onClick() {
        mutex.withLock {
            trackers.forEach { it.onClick() }
        }
    }

    override suspend fun onClose() {
        mutex.withLock {
            if (closeSent) return@withLock
            closeSent = true
            trackers.forEach { it.onClose() }
        }
    }

    override suspend fun onSkip() {
        mutex.withLock {
            if (skipSent) return@withLock
            skipSent = true
            trackers.forEach { it.onSkip() }
        }
    }

    /**
     * Because adding also takes the mutex, a tracker never joins partway through a dispatch.
     */
    override suspend fun addTracker(tracker: Tracker) {
        mutex.withLock {
            trackers.add(tracker)
        }
    }

    /**
     * Pause and resume are neither deduplicated nor checked against each other.
     */
    override suspend fun onPause() {
        mutex.withLock {
            trackers.forEach { it.onPause() }
        }
    }

    override suspend fun onResume() {
        mutex.withLock {
            trackers.forEach { it.onResume() }
        }
    }
}
