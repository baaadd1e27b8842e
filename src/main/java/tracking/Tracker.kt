package tracking

/**
 * One receiver of playback events (VastTracking sends the ad's tracking URLs). Every event has an
 * empty default, so a tracker overrides only the events it reports.
 */
interface Tracker {
    suspend fun onStart() {}
    suspend fun onFirstQuartile() {}
    suspend fun onMidpoint() {}
    suspend fun onThirdQuartile() {}
    /**
     * The only event that carries a value: a count of playback seconds.
     */
    suspend fun onPlaybackSecond(seconds: Long) {}
    suspend fun onView() {}
    suspend fun onViewable() {}
    suspend fun onNonViewable() {}
    suspend fun onImpression() {}
    suspend fun onComplete() {}
    suspend fun onClick() {}
    suspend fun onClose() {}
    suspend fun onSkip() {}
    suspend fun onPause() {}
    suspend fun onResume() {}
    suspend fun onError() {}
}
