package preload

private class IsInitializedSuspend(
    private val helper: DiskLruCacheHelperImpl,
) {
    suspend operator fun invoke(): Boolean {
        // Initialized while the disk cache exists and its journal writer is still open
        return helper.diskCache?.run {
            // Reads journalWriter while holding the cache's lock; a null cache yields false.
            synchronized(this) { this.journalWriter != null }
        } ?: false
    }
}
