package app.survey

import android.net.Uri
import java.io.File
import java.net.URL
import java.net.URLEncoder

interface ItemKey {
    val key: String
}

/** A file the survey needs (an image), kept under its URL. */
data class Asset(val url: String) : ItemKey {
    override val key: String get() = url
}

interface AssetStore {
    fun load(url: String): Result<Unit>

    fun read(itemKey: ItemKey): Result<ByteArray>

    fun write(itemKey: ItemKey, bytes: ByteArray): Result<Uri>

    fun clear(): Result<Unit>

    fun loadAll(itemKeys: ArrayList<ItemKey>): Result<*>
}

/** Files in one folder, one a key; load and loadAll download URLs into it. */
class Repository(private val folder: File) {
    /**
     * Keys are URL-encoded into a single file name, so "a/b" becomes "a%2Fb" directly in the
     * folder.
     */
    private fun file(key: String) = File(folder, URLEncoder.encode(key, "UTF-8"))

    /**
     * Every exception becomes Thrown; none escapes.
     */
    private inline fun <T> attempt(block: () -> T): Result<T> =
        try { Result.Success(block()) } catch (e: Exception) { Result.Failure.Thrown(e) }

    /**
     * mkdirs first because clear deletes the folder; a repeated download overwrites the earlier
     * file.
     */
    fun load(url: String): Result<Unit> = attempt { folder.mkdirs(); file(url).writeBytes(URL(url).readBytes()) }

    fun read(key: String): Result<ByteArray> = attempt { file(key).readBytes() }

    fun write(key: String, bytes: ByteArray): Result<Uri> = attempt { folder.mkdirs(); Uri.fromFile(file(key).apply { writeBytes(bytes) }) }

    /**
     * Deletes the folder itself; load and write recreate it.
     */
    fun clear(): Result<Unit> = attempt { folder.deleteRecursively(); Unit }

    /**
     * Loads every URL even after a failure and returns the first failure; an empty list is a
     * success.
     */
    fun loadAll(urls: List<String>): Result<Unit> = urls.map { load(it) }.filterIsInstance<Result.Failure>().firstOrNull() ?: Result.Success(Unit)
}

/** The survey part's own key-value files, in their own folder. */
class Preferences(repository: Repository) : AssetStore by StorageAdapter(repository)
