package preload

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Notifies the listener of the parameters of every cached ad.
 */
class CommitAssetCoroutine(val cacheController: CacheController) : suspend (CoroutineScope) -> Unit {

  /**
   * Each cached ad's parameters are serialized to a JSON string and passed to the listener on the
   * main thread.
   */
  override suspend fun invoke(scope: CoroutineScope) {
    val readableCacheMap = cacheController.getAdCacheMap()
    for (entry in readableCacheMap.values) {
      val adParameters = entry.getParameters().toString()
      withContext(Dispatchers.Main, NotifyAdStateChangeCoroutine(cacheController, adParameters))
    }
  }
}
