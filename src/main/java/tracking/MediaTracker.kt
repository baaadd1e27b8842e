package tracking

/**
 * Playback milestones of a video ad for a measurement session; the defaults send nothing.
 * app.viewability.MediaEventNotifier implements it.
 * Added to a VastTracker, it is sent the video's progress events; complete is not passed on, since
 * AdSessionController.videoCompleted() sends it.
 */
interface MediaTracker : Tracker {
    suspend fun start() {}
    suspend fun pause() {}
    suspend fun resume() {}
    suspend fun firstQuartile() {}
    suspend fun midpoint() {}
    suspend fun thirdQuartile() {}
    /**
     * Tracker.onComplete is not routed here, so complete() runs only when it is called directly.
     */
    suspend fun complete() {}
    suspend fun skip() {}
    suspend fun click() {}

    /**
     * Only these eight events are routed. Impression, view, close, error, complete and playback
     * seconds keep Tracker's empty defaults.
     */
    override suspend fun onStart() = start()
    override suspend fun onFirstQuartile() = firstQuartile()
    override suspend fun onMidpoint() = midpoint()
    override suspend fun onThirdQuartile() = thirdQuartile()
    override suspend fun onSkip() = skip()
    override suspend fun onPause() = pause()
    override suspend fun onResume() = resume()
    override suspend fun onClick() = click()
}

typealias MediaEvents = MediaTracker
