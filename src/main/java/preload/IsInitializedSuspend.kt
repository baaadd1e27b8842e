package preload

internal class IsInitializedSuspend(
    private val helper: DiskLruCacheHelperImpl,
) {
    suspend operator fun invoke(): Boolean {
        // Initialized while the disk cache exists and its journal writer is still open
        return helper.diskCache?.run {
            // isClosed reads the journal writer under the cache's lock; a null cache yields false.
            synchronized(this) { !this.isClosed }
        } ?: false
    }
}
