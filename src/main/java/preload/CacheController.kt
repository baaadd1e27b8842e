/*
 * Keeps two in-memory caches, ad entries keyed by ad identifier and asset entries keyed by the MD5
 * of the asset URL, and mirrors each to its own journal. initialize must run first: it opens disk
 * storage, loads both journals into the maps and then runs a cleanup step. commitAd and
 * commitAsset update a map, rewrite that map's journal in full and then notify on the main
 * dispatcher. Several methods assert the main thread, so their callers must also run there,
 * including getAdCacheState. cancelDownloads cancels either one job tracked per ad or every child
 * of the supervisor job.
 */
package preload

import android.content.Context
import ad.device.EventListener
import threading.AssertionHandler
import network.NetworkController
import app.util.CacheJournal
import app.util.CacheManagerScope
import app.util.ErrorType
import app.util.InternalStorageCacheSerializer
import app.util.Logger
import app.util.UrlHasher
import ad.ui.AdCacheEntry
import ad.ui.AssetCacheEntry
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.CoroutineContext
import org.json.JSONObject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.newCoroutineContext
import kotlinx.coroutines.plus
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

class CacheController(
    internal val clientErrorController: EventListener,
    internal val appContext: Context,
    networkController: NetworkController,
    internal val diskLruCacheHelper: AssetDiskStorage,
    internal val adCacheSerializer: CacheJournal,
    internal val assetCacheSerializer: CacheJournal,
    scope: CoroutineScope,
    internal val assert: AssertionHandler,
    private val supervisorJob: Job
) : CacheControllerApi, CoroutineScope {
    /**
     * Builds the default collaborators: disk storage, one journal serializer per cache file, and a
     * fresh SupervisorJob. That job has no parent, so cancelling it does not cancel the caller's
     * scope.
     */
    constructor(
        clientErrorController: EventListener,
        context: Context,
        networkController: NetworkController,
        scope: CoroutineScope,
        assertions: AssertionHandler
    ) : this(
        clientErrorController,
        context,
        networkController,
        DiskLruCacheHelperImpl(context),
        InternalStorageCacheSerializer(ADS_FILE_NAME, clientErrorController),
        InternalStorageCacheSerializer(ASSETS_FILE_NAME, clientErrorController),
        scope,
        assertions,
        SupervisorJob()
    )

    /**
     * Takes the job from supervisorJob and the dispatcher from Dispatchers.IO. Blocks run with
     * this context become children of supervisorJob, so cancelDownloads(null) reaches them. Under
     * a supervisor job, one failing child does not cancel its siblings.
     */
    internal val coroutineScope = scope + scope.newCoroutineContext(supervisorJob + Dispatchers.IO)
    internal val assetDownloader = CacheManagerScope(appContext, clientErrorController, networkController, diskLruCacheHelper, scope)
    internal var listener: VastStateListener? = null
    private val mutex = Mutex()

    /**
     * Per-ad jobs, which cancelDownloads can cancel one at a time by ad identifier.
     */
    internal val activeJobs = ConcurrentHashMap<String, Job>()

    internal val internalAdCacheMap = ConcurrentHashMap<String, AdCacheEntry>()

    // Keyed by the hashed asset url
    internal val internalAssetCacheMap = ConcurrentHashMap<String, AssetCacheEntry>()

    override val coroutineContext: CoroutineContext
        get() = coroutineScope.coroutineContext

    override fun setListener(listener: VastStateListener) {
        this.listener = listener
    }

    override suspend fun initialize() {
        diskLruCacheHelper.initialize()
        // Both loads finish before the maps are touched, so the maps are replaced whole rather
        // than merged with partial data.
        val loadedAdCacheMap = withContext(coroutineScope.coroutineContext, LoadAdCacheMapCoroutine(this))
        val loadedAssetCacheMap = withContext(coroutineScope.coroutineContext, LoadAssetCacheMapCoroutine(this))
        // The caller must resume on the main thread once the loads return, or this assertion
        // fires.
        assert.runningOnMainThread()
        Logger.debug("setCacheStateToMemory")
        internalAdCacheMap.clear()
        internalAdCacheMap.putAll(loadedAdCacheMap)
        internalAssetCacheMap.clear()
        internalAssetCacheMap.putAll(loadedAssetCacheMap)

        // Cleanup runs only after the loaded maps are in memory.
        withContext(Dispatchers.IO, CleanupCoroutine(this))
    }

    override suspend fun removeAssetFromDisk(assetUrl: String) {
        withContext(coroutineScope.coroutineContext) {
            // The key is hashed here, so removal uses the same key that commitAsset stores under.
            val assetKey = UrlHasher.md5(assetUrl)
            withContext(coroutineScope.coroutineContext) { removeAssetFromDiskByAssetKey(assetKey, this@CacheController) }
        }
    }

    // An ad counts as cached once its asset has been fully downloaded
    override suspend fun getAdCacheState(): Map<String, Boolean> {
        // An ad with no mediaAssetUrl maps to false. Otherwise the value is cacheComplete from the
        // stored asset entry, or from a new AssetCacheEntry(url) when none is stored. This goes
        // through getAdCacheMap, so it must run on the main thread.
        return getAdCacheMap().mapValues { (_, adCacheEntry) ->
            adCacheEntry.mediaAssetUrl?.let { getAssetByUrl(it).cacheComplete } ?: false
        }
    }

    /**
     * Rewrites the whole asset journal from the map on every call, as JSON indented by two spaces
     * and keyed by the hashed URL. A failed write is logged and reported to clientErrorController;
     * it is not thrown.
     */
    suspend fun writeAssetsToDisk() {
        withContext(coroutineScope.coroutineContext) {
            val assetCache = JSONObject()
            for ((key, value) in internalAssetCacheMap) {
                assetCache.put(key, AssetCacheEntry.toJson(value))
            }
            val assetCacheString = assetCache.toString(2)
            Logger.debug("writing the following to asset cache $assetCacheString".trimMargin())
            if (assetCacheSerializer.writeCacheJournalToStorage(appContext, assetCacheString)) {
                Logger.debug("Cache Journal saved to file")
            } else {
                Logger.error("There was an error saving the Asset cache journal")
                clientErrorController.onEvent(
                    ErrorType.HYPRErrorTypeCacheJournal,
                    "There was an error saving the Asset cache journal",
                    4
                )
            }
        }
    }

    /**
     * On a miss, returns a new entry that is not put into the map; it is kept only if it is later
     * passed to commitAsset.
     */
    override suspend fun getAssetByUrl(url: String): AssetCacheEntry = internalAssetCacheMap[UrlHasher.md5(url)] ?: AssetCacheEntry(url)

    override suspend fun setAssetIncomplete(url: String) {
        // Does nothing for an unknown URL. A known one is flagged and the full journal is
        // rewritten.
        internalAssetCacheMap[UrlHasher.md5(url)]?.let {
            it.cacheComplete = false
            writeAssetsToDisk()
        }
    }

    override suspend fun prepareAd(context: Context, assetUrl: String): Any? =
        withContext(coroutineScope.coroutineContext) { retrieveAssetFilePath(assetUrl, this@CacheController, context) }

    override suspend fun commitAd(adIdentifier: String, ad: AdCacheEntry) {
        assert.runningOnMainThread()
        internalAdCacheMap[adIdentifier] = ad
        withContext(coroutineScope.coroutineContext) { writeAdsToDisk(this@CacheController) }
        withContext(Dispatchers.Main, NotifyAdStateChangeCoroutine(this, ad.getParameters().toString()))
    }

    /**
     * Scans every asset entry. If more than one lists adId, ConcurrentHashMap iteration order
     * decides which is returned.
     */
    override fun getAssetForAd(adId: String): AssetCacheEntry? = internalAssetCacheMap.values.firstOrNull { it.preloadedOffers.contains(adId) }

    /**
     * As with getAssetByUrl, a miss yields an entry that is not stored.
     */
    override fun getAd(adId: String): AdCacheEntry = internalAdCacheMap[adId] ?: AdCacheEntry(adId, this)

    override fun getAdCacheMap(): Map<String, AdCacheEntry> {
        assert.runningOnMainThread()
        // A read-only view over the live map, so callers see later changes but cannot make their
        // own.
        return Collections.unmodifiableMap(internalAdCacheMap)
    }

    override fun close() {
        diskLruCacheHelper.close()
    }

    override suspend fun clearCache(): Boolean = withContext(Dispatchers.IO) {
        Logger.debug("clearCache")
        // Cancels every child job before the maps are emptied.
        cancelDownloads(null)
        internalAdCacheMap.clear()
        internalAssetCacheMap.clear()
        // Writes both journals empty, then deletes both files. The result reflects only
        // clearAllCache, and a failed journal delete is just logged.
        withContext(coroutineScope.coroutineContext) { writeAdsToDisk(this@CacheController) }
        writeAssetsToDisk()
        val result = diskLruCacheHelper.clearAllCache()
        if (!adCacheSerializer.deleteCacheJournal(appContext)) {
            Logger.error("Error deleting file in internal storage")
        }
        if (!assetCacheSerializer.deleteCacheJournal(appContext)) {
            Logger.error("Error deleting file in internal storage")
        }
        result
    }

    override suspend fun cancelDownloads(adIdentifier: String?) {
        if (adIdentifier == null) {
            Logger.debug("cancelDownloads()")
            Logger.debug("Jobs being cancelled:")
            supervisorJob.children.forEach {
                Logger.debug(it.toString())
            }
            // Cancels the children but not supervisorJob itself, so the scope can still start new
            // work.
            supervisorJob.cancelChildren()
        } else {
            activeJobs[adIdentifier]?.let {
                it.cancel()
            }
        }
    }

    override suspend fun startVideoCacheJob(url: String, adId: String) {
        kotlinx.coroutines.coroutineScope {
            // The mutex lets only one StartVideoCacheCoroutine run at a time; later calls suspend
            // until the lock is free.
            mutex.withLock {
                withContext(Dispatchers.IO, StartVideoCacheCoroutine(this@CacheController, url, adId))
            }
        }
    }

    override suspend fun deleteAd(adId: String) {
        withContext(Dispatchers.IO, RemoveAdCoroutine(this, adId))
    }

    override suspend fun commitAsset(url: String, assetCacheEntry: AssetCacheEntry) {
        withContext(Dispatchers.IO) {
            // Stored under the same MD5 key that getAssetByUrl and setAssetIncomplete look up.
            internalAssetCacheMap[UrlHasher.md5(url)] = assetCacheEntry
            writeAssetsToDisk()
        }
        withContext(Dispatchers.Main, CommitAssetCoroutine(this))
    }

    companion object {
        /**
         * Journal file names, one for each InternalStorageCacheSerializer made in the secondary
         * constructor.
         */
        private const val ADS_FILE_NAME = "hyprmx_cache_journal_internal_vast"
        private const val ASSETS_FILE_NAME = "hyprmx_cache_journal_internal_asset"
    }
}
