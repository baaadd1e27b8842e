package tracking

/**
 * Playback milestones of a video ad for a measurement session; the defaults send nothing.
 * Declared by the Open Measurement issue (app.viewability.MediaEventNotifier implements it).
 */
interface MediaTracker {
    suspend fun start() {}
    suspend fun pause() {}
    suspend fun resume() {}
    suspend fun firstQuartile() {}
    suspend fun midpoint() {}
    suspend fun thirdQuartile() {}
    suspend fun complete() {}
    suspend fun skip() {}
    suspend fun click() {}
}

typealias MediaEvents = MediaTracker
