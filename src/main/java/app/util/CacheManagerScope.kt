/*
 * Bundles the context, error listener, network controller and disk storage that caching tasks
 * need, and takes its coroutine scope behaviour from the given scope.
 */
package app.util

import ad.device.EventListener
import android.content.Context
import kotlinx.coroutines.CoroutineScope
import network.NetworkController
import preload.AssetDiskStorage

class CacheManagerScope(
    val context: Context,
    val clientErrorController: EventListener,
    val networkRequestController: NetworkController,
    val diskLruCacheHelper: AssetDiskStorage,
    scope: CoroutineScope
) : CoroutineScope by scope
