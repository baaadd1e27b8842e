package preload

import kotlinx.coroutines.CoroutineScope

class NotifyAdStateChangeCoroutine(val cacheController: CacheController, val adParameters: String) :
  suspend (CoroutineScope) -> Unit? {

  /**
   * Null is returned when no listener is set; otherwise the listener's result is returned.
   */
  override suspend fun invoke(scope: CoroutineScope): Unit? {
    // Notify the listener, if one is set.
    return cacheController.listener?.onMessage(adParameters)
  }
}
