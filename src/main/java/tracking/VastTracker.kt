package tracking

/**
 * The video controller's names for an [AdStateListener]: trackers are added, progress is
 * reported, and the end is a last progress tick followed by completion, or a close.
 */
interface VastTracker : AdStateListener {
    suspend fun track(tracker: Tracker) = addTracker(tracker)

    suspend fun track(duration: Long, position: Long) = onProgress(duration, position)

    /**
     * The order matters: the final position is reported before completion, so anything derived
     * from progress arrives before onComplete.
     */
    suspend fun trackCompletion(duration: Long, position: Long) {
        onProgress(duration, position)
        onComplete()
    }

    suspend fun trackClose() = onClose()
}
