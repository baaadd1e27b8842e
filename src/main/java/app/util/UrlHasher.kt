/*
 * Independent device and data helpers that share no state, so they can be called in any order.
 * They cover hashing, deriving screen orientation from rotation and display size, free space on
 * the data partition, reading a checked URL from JSON, HTML conversion by API level, and probing
 * whether a media file can be played. URL problems are reported to the caller's EventListener.
 */
package app.util

import android.content.pm.ActivityInfo
import android.media.MediaPlayer
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.text.Html
import android.text.Spanned
import android.util.DisplayMetrics
import android.view.Surface
import ad.device.EventListener
import androidx.appcompat.app.AppCompatActivity
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.net.URISyntaxException
import java.net.URL
import java.security.MessageDigest

object UrlHasher {

    fun md5(data: String): String {
        // Each byte is printed as two lowercase hex digits, with negative bytes shown unsigned (-1
        // gives "ff"), so the result is always 32 characters long.
        val bytes = MessageDigest.getInstance("MD5").digest(data.toByteArray())
        return bytes.joinToString(separator = "") { "%02x".format(it) }
    }

    /**
     * Get current [Int] screen orientation.
     *
     * @param activity [Activity] object.
     * @return Current [Int] screen orientation.
     */
    fun getScreenOrientation(activity: AppCompatActivity): Int {

        val rotation = activity.windowManager.defaultDisplay.rotation
        val realMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(realMetrics)

        val width = realMetrics.widthPixels
        val height = realMetrics.heightPixels

        // The first branch is taken when the screen's shape matches a portrait-natural device at
        // this rotation. A 1080x2340 phone at ROTATION_0 gives PORTRAIT. A 2560x1600 tablet at
        // ROTATION_0 fails both tests and gets LANDSCAPE from the second table. Equal width and
        // height always fall through to the second table.
        return if (((rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_180)
                        && height > width) ||
                ((rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270)
                        && width > height)) {
            when (rotation) {
                Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                else -> {
                    warning("Unknown screen orientation. Defaulting to " +
                            "portrait.")
                    ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                }
            }
        } else {
            when (rotation) {
                Surface.ROTATION_0 -> ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                Surface.ROTATION_90 -> ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
                Surface.ROTATION_180 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                Surface.ROTATION_270 -> ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT
                else -> {
                    warning("Unknown screen orientation. Defaulting to " +
                            "landscape.")
                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                }
            }
        }
    }

    fun getAvailableStorageBytes(): Long {
        with(StatFs(Environment.getDataDirectory().path)) {
            val blockSize: Long = blockSizeLong

            // Counts only the blocks available to the app. For example, 4096-byte blocks with 1000
            // free give 4,096,000.
            return blockSize * availableBlocksLong
        }
    }

    @Suppress("SameParameterValue")
    @Throws(JSONException::class)
    fun optValidUrl(json: JSONObject, urlKey: String, defaultUrl: String, clientErrorController: EventListener): String {

        try {
            // Indexing throws JSONException when the key is absent, so a missing key returns the
            // default without logging or reporting.
            json[urlKey]
        } catch (e: JSONException) {
            return defaultUrl
        }

        val url = json.getStringOrNull(urlKey)
        // A null or empty value also falls back, but is only logged at debug level and is not
        // reported as an error.
        if (url.isNullOrEmpty()) {
            debug("URL for $urlKey is null or empty")
            return defaultUrl
        }

        var validUrl = url
        var parsed: URL? = null

        try {
            parsed = URL(url)
        } catch (exception: IOException) {
            val msg = "URL for $urlKey is invalid"
            warning(msg)
            clientErrorController.onEvent(ErrorType.HYPRErrorTypeJSONParsingFailure, msg, 3)

            validUrl = defaultUrl
        }

        if (parsed != null) {
            try {
                parsed.toURI()
            } catch (exception: URISyntaxException) {
                val msg = "URL for $urlKey contains invalid characters"
                warning(msg)
                clientErrorController.onEvent(ErrorType.HYPRErrorTypeJSONParsingFailure, msg, 3)

                return defaultUrl
            }
        }

        return validUrl
    }


    @Suppress("unused")
    fun toSpanned(spanText: String): Spanned {
        // The CSS colour option requires API 24 (N); older devices use the deprecated
        // single-argument form.
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Html.fromHtml(spanText, Html.FROM_HTML_OPTION_USE_CSS_COLORS)
        } else {
            @Suppress("DEPRECATION")
            Html.fromHtml(spanText)
        }
    }

    fun isValidMediaFile(mediaFilePath: String): Boolean {
        var mediaPlayer: MediaPlayer? = null

        return try {
            mediaPlayer = MediaPlayer()
            mediaPlayer.setDataSource(mediaFilePath)
            mediaPlayer.prepare()

            true
        } catch (uriEx: Exception) {
            false
        } finally {
            // Releases the player on success and on failure. It is skipped only if the constructor
            // itself threw and left the variable null.
            mediaPlayer?.release()
        }
    }
}
