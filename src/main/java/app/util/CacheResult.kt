package app.util

/**
 * The end of a video download: cached (playable or not, with the stored length), or failed.
 */
sealed class CacheResult {
    /**
     * length is a Long, so lengths past Int's 2^31−1 still fit.
     */
    class SuccessResult(val isPlayable: Boolean, val length: Long) : CacheResult()
    class ErrorResult(val shouldDelete: Boolean) : CacheResult()
}
