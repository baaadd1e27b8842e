package tracking

/**
 * Player state of one video ad, turned into events for the trackers added to it.
 */
interface AdStateListener {
    /**
     * VastTracker.trackCompletion sends one last progress tick through this before onComplete.
     */
    suspend fun onProgress(duration: Long, currentPosition: Long)
    suspend fun onView()
    suspend fun onViewable()
    suspend fun onNonViewable()
    suspend fun onImpression()
    suspend fun onComplete()
    suspend fun onClick()
    suspend fun onClose()
    suspend fun onSkip()
    suspend fun addTracker(tracker: Tracker)
    suspend fun onPause()
    suspend fun onResume()
}
