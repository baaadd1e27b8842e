/*
 * Keeps a map of preloaded web views keyed by player identifier and carries out ad and asset cache
 * work that script code asks for, sending results back through a PreloadEventSink. Construction
 * registers the controller as the cache listener so scripts can call its JsExposed methods, and
 * each of those launches its work in the given coroutine scope and returns at once. Ad records are
 * read from and written back through CacheControllerApi. Removing a web view, directly or by
 * handing it out, is always reported to the sink.
 */
package preload

import android.content.Context
import annotations2.MethodMarker as JsExposed
import js.JsEngine
import app.util.DisplayUtils
import app.util.ImageCacheManager
import app.util.Logger
import app.util.getStringOrNull
import app.webview.PreloadedWebView
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.json.JSONObject

/**
 * Outbound events from native code to the script side; PreloadScriptBridge turns each call into a
 * script global, an interface registration or an evaluation.
 */
interface PreloadEventSink {
    fun setScreenSize(width:Int, height:Int)
    fun notifyCacheListener(listener: Any)
    fun notifyInstanceRemoved(viewModelIdentifier: String)
    fun notifyCachedVastOffer(cachedAdJSON: String, adToPreload: JSONObject)
}

class PreloadController (
    jsEngine: JsEngine,
    val cacheController: CacheControllerApi,
    val imageCacheManager: ImageCacheManager,
    val applicationContext: Context,
    val preloadedWebViewMap: MutableMap<String, PreloadedWebView>,
    val coroutineScope: CoroutineScope,
    val preloadControllerSharedInterface: PreloadEventSink
) : PreloadApi, PreloadEventSink by preloadControllerSharedInterface, CoroutineScope by coroutineScope {

    /**
     * Defaults to an empty map and a PreloadScriptBridge built on the same engine, so the events
     * go to that engine.
     */
    constructor(jsEngine: JsEngine, cacheController: CacheControllerApi, imageCacheManager: ImageCacheManager, applicationContext: Context, coroutineScope: CoroutineScope)
            : this (jsEngine, cacheController, imageCacheManager, applicationContext, mutableMapOf(), coroutineScope, PreloadScriptBridge(jsEngine))

    init {
        // Runs after the properties are set, so the sink already exists; with the default bridge
        // this exposes the controller to scripts under HYPRCacheListener.
        notifyCacheListener(this)
    }

    override fun reset() {
        // Pixel sizes are converted with DisplayUtils.pxToDp and cut by toInt, so a result of
        // 411.43 becomes 411; with the default bridge this recreates the script-side controller
        // with these sizes.
        val logicalScreenWidth = DisplayUtils.pxToDp(applicationContext.resources.displayMetrics.widthPixels, applicationContext).toInt()
        val logicalScreenHeight = DisplayUtils.pxToDp(applicationContext.resources.displayMetrics.heightPixels, applicationContext).toInt()
        setScreenSize(logicalScreenWidth, logicalScreenHeight)
    }

    override fun storeInstance(viewModelIdentifier: String) {
        Logger.log("storeInstance for $viewModelIdentifier")
        // The put runs later inside the scope, so a getVastOffer straight after may still return
        // null; an existing view for the same identifier is replaced.
        launch {
            preloadedWebViewMap.put(viewModelIdentifier, PreloadedWebView(applicationContext)
                    .also { it.updatePresenter(viewModelIdentifier, null) })
        }
    }

    override fun removeInstance(viewModelIdentifier: String) {
        Logger.log("removeInstance for $viewModelIdentifier")
        // The sink is notified even when nothing was stored for the identifier.
        preloadedWebViewMap.remove(viewModelIdentifier)
        notifyInstanceRemoved(viewModelIdentifier)
    }

    override fun setScreenSize(width: Int, height: Int) {
        preloadControllerSharedInterface.setScreenSize(width, height)
    }

    override fun notifyCacheListener(listener: Any) {
        preloadControllerSharedInterface.notifyCacheListener(listener)
    }

    override fun notifyInstanceRemoved(viewModelIdentifier: String) {
        preloadControllerSharedInterface.notifyInstanceRemoved(viewModelIdentifier)
    }

    override fun notifyCachedVastOffer(cachedAdJSON: String, adToPreload: JSONObject) {
        preloadControllerSharedInterface.notifyCachedVastOffer(cachedAdJSON, adToPreload)
    }

    /**
     *  If a preloaded web view exists for this viewModelIdentifier, remove it from the map and return it.
     *  Otherwise, return null.
     *  @param viewModelIdentifier The identifier of the corresponding player.
     *  @return The preloaded web view or null if no preloaded view exists for the given `viewModelIdentifier`.
     */
    override fun getVastOffer(viewModelIdentifier: String): PreloadedWebView? {
        Logger.log("getPreloadedWebView for $viewModelIdentifier")

        // containsKey is checked first, so an absent identifier returns null without sending a
        // removal event.
        if (preloadedWebViewMap.containsKey(viewModelIdentifier)) {
            Logger.log("Preloaded WebView found for $viewModelIdentifier")
            val webView = preloadedWebViewMap[viewModelIdentifier]. also {
                // Handing the view out also removes it and reports the removal, so each stored
                // view is returned at most once.
                removeInstance(viewModelIdentifier)
            }
            return webView
        } else
        return null
    }

    @JsExposed
    override
    fun cacheVastAssetForOffer(adId: String, assetURL: String, cancelExistingDownloads: Boolean) {
        Logger.log("cacheVastAssetForOffer adId=$adId cancelExistingDownloads=$cancelExistingDownloads")
        launch {
            // Both steps run in order inside one coroutine, so the cancel for this adId is issued
            // before the new cache job starts.
            if(cancelExistingDownloads) {
                cacheController.cancelDownloads(adId)
            }
            cacheController.startVideoCacheJob(assetURL, adId)
        }
    }

    @JsExposed
    override
    fun commitVastOffer(adState: String, adId: String) {
        Logger.log("commitVastOffer offerState=$adState adId=$adId")
        // A missing identifier, tag_parse_failures or tag_download_failures makes getString or
        // getInt throw JSONException inside the coroutine, and the ad is then not committed.
        launch {
            // create new or edit existing ad entry
            val ad = cacheController.getAd(adId)
            // parse provided JSON into Ad entry
            val jsonAdState = JSONObject(adState)

            // AD ENTRY

            // Update asset id used as key into the asset store
            val assetId = jsonAdState.getString("identifier")
            // The identifier is set before the asset store lookup below, so the lookup uses the
            // new value.
            ad.identifier = assetId
            ad.tagUrl = getStringOrNull("url", jsonAdState)
            ad.lastParseDate = getStringOrNull("last_parse_date", jsonAdState)
            ad.tagParseFailures = jsonAdState.getInt("tag_parse_failures")
            ad.tagDownloadFailures = jsonAdState.getInt("tag_download_failures")
            ad.vastJsonString = getStringOrNull("vastJSONString", jsonAdState)
            ad.mediaAssetUrl = getStringOrNull("mediaAssetURL", jsonAdState)

            // update the matching asset store entry
            val asset = ad.assetStore.getAssetForAd(ad.identifier)
            if (null != asset) {
                val cachedAssetURL = getStringOrNull("mediaAssetURL", jsonAdState)
                if (null != cachedAssetURL) {
                    // only replace asset.url if actually provided non-null assetUrl
                    asset.url = cachedAssetURL
                }
                // A missing failure count falls back to 0.
                asset.mediaDownloadFailures = jsonAdState.optInt("media_download_failures", 0)
            }
            // Committed before the asset block, so the ad is stored even if the asset step later
            // fails.
            cacheController.commitAd(adId, ad)

            // ASSET ENTRY
            ad.mediaAssetUrl?.let { assetUrl ->
                // update the cached asset for the media asset URL
                val asset = cacheController.getAssetByUrl(assetUrl)
                val jsonAssetState = JSONObject(adState)
                // optInt without a default also yields 0 when the key is missing.
                asset.mediaDownloadFailures = jsonAssetState.optInt("media_download_failures")
                // only replace asset.url when a mediaAssetURL is provided
                getStringOrNull("mediaAssetURL", jsonAssetState)?.let {
                    asset.url = it
                }
                // The asset is stored under the ad's media URL; an ad whose mediaAssetURL is null
                // skips this whole block.
                cacheController.commitAsset(assetUrl, asset)
            }
        }
    }

    @JsExposed
    override
    fun preloadPortraitImage(portraitUrl: String, width: Int, height: Int, scale: Boolean?) {
        launch {
            imageCacheManager.preloadImage(portraitUrl)
        }
    }

    @JsExposed
    override
    fun preloadUIImage(url: String, width: Int, height: Int, border: Float?, scale: Boolean?, additionalWidth: Int?, additionalHeight: Int?) {
        launch {
            imageCacheManager.preloadImage(url)
        }
    }

    @JsExposed
    override
    fun removeVastOffer(adId: String) {
        launch {
            cacheController.deleteAd(adId)
        }
    }

    @Throws(InterruptedException::class)
    override fun resetVastCache(): Boolean {
        Logger.log("resetVastCache")
        // runBlocking on Dispatchers.IO holds the calling thread until clearCache returns and
        // passes its Boolean out; an interrupt of that thread surfaces as InterruptedException.
        return runBlocking(Dispatchers.IO) {
            cacheController.clearCache()
        }
    }

    @JsExposed
    override
    fun retrieveVastOffer(adToPreload: String) {
        launch {
            val adToPreloadJSON = JSONObject(adToPreload)
            // id is required; if it is missing, getString throws JSONException in the coroutine
            // and no event is sent.
            val adId = adToPreloadJSON.getString("id")
            val ad = cacheController.getAd(adId)
            // Store the tag URL on the ad only when it is non-empty and has changed
            val tagUrl = adToPreloadJSON.optString("vast_tag_url")
            if (tagUrl.isNotEmpty() && tagUrl != ad.tagUrl) {
                // update ad instance with tagUrl
                ad.tagUrl = tagUrl
                cacheController.commitAd(adId, ad)
            }

            // The ad is serialized after any tag update, so the script receives the new tagUrl.
            val cachedAdJSON = ad.toJsonString()
            notifyCachedVastOffer(cachedAdJSON, adToPreloadJSON)
        }
    }
}
