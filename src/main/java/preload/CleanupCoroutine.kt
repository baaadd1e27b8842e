package preload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.withContext

/**
 * Performs a cleanup by removing all the media assets from the cache that are not being referenced by any
 * ad entry.
 */
class CleanupCoroutine(val cacheController: CacheController) : suspend (CoroutineScope) -> Unit {

  override suspend fun invoke(scope: CoroutineScope) {
    // Entries whose preloaded offers list is empty belong to no ad; each is removed on the
    // controller's scope context.
    val unreferencedEntries = cacheController.internalAssetCacheMap.values.filter { it.preloadedOffers.isEmpty() }
    for (entry in unreferencedEntries) {
      withContext(cacheController.coroutineScope.coroutineContext) {
        removeAssetFromDiskAndCache(entry, cacheController)
      }
    }
  }
}
