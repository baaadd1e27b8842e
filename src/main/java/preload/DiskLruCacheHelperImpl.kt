package preload

import android.content.Context
import com.jakewharton.disklrucache.DiskLruCache
import app.util.Logger
import java.io.File
import java.io.IOException
import java.io.InputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext

internal class DiskLruCacheHelperImpl constructor(
    private val context: Context
) : AssetDiskStorage {
    /**
     * One mutex serialises all cache operations, so writes, reads and clearing never interleave.
     */
    private val mutex = Mutex()
    private var diskCache: DiskLruCache? = null

    // The cache size is read under the cache's own lock.
    override fun getSize() = diskCache?.let { synchronized(it) { it.size() } } ?: 0L

    override suspend fun putToDiskCache(key: String, content: InputStream) =
        mutex.withLock {
            withContext(Dispatchers.IO) {
                // A null cache (before initialize, or after a failed open) makes every write
                // return false instead of throwing.
                val cache = diskCache ?: return@withContext false
                // edit returns null when the entry cannot be edited, so that write reports false.
                val editor = cache.edit(key) ?: return@withContext false
                try {
                    editor.newOutputStream(0).use { content.copyTo(it) }
                    editor.commit()
                    true
                } catch (exception: IOException) {
                    // Abort on failure so a partly written stream is never committed under the
                    // key.
                    editor.abort()
                    false
                }
            }
        }

    override suspend fun initialize() = withContext(Dispatchers.IO) {
        // A failed open leaves diskCache null, and initialize then returns null instead of Unit.
        diskCache = try {
            DiskLruCache.open(
                File(context.filesDir.path + File.separator + "hyprmx_cache"), 1, 1, Long.MAX_VALUE
            )
        } catch (exception: IOException) {
            Logger.error("Unable to create DiskLruCache", exception)
            null
        }
        if (diskCache != null) {
            Logger.log("DiskLRUCache created successfully")
            Unit
        } else {
            null
        }
    }

    override suspend fun removeFromDiskCache(key: String) =
        mutex.withLock {
            withContext(Dispatchers.IO) {
                diskCache?.remove(key) ?: false
            }
        }

    override suspend fun clearAllCache() =
        mutex
            .withLock {
                withContext(Dispatchers.IO) {
                    val cache = diskCache ?: return@withContext false
                    try {
                        // Deletes the cache's files, which closes it; a new one is opened for later
                        // puts. An IOException gives false.
                        cache.delete()
                        initialize()
                        true
                    } catch (exception: IOException) {
                        false
                    }
                }
            }

    override suspend fun containsKeyDiskCache(key: String) =
        mutex
            .withLock {
                withContext(Dispatchers.IO) {
                    diskCache?.get(key)?.use { true } ?: false
                }
            }

    override suspend fun getLength(
        key: String
    ): Long =
        mutex
            .withLock {
                withContext(Dispatchers.IO) {
                    // Length of value index 0; a missing cache or key gives 0.
                    diskCache?.get(key)?.use { it.getLength(0) } ?: 0L
                }
            }

    override suspend fun readFromDiskCache(
        context: Context,
        key: String
    ) = mutex
        .withLock {
            withContext(Dispatchers.IO) {
                if (diskCache?.get(key)?.also { it.close() } == null) {
                    null
                } else {
                    // Builds the path from the same directory as initialize plus the key and ".0",
                    // the file for value index 0; it is only returned after get(key) finds the
                    // entry.
                    context.filesDir.path + File.separator + "hyprmx_cache" + File.separator + key + ".0"
                }
            }
        }

    override fun close() {
        diskCache?.close()
    }
}
