/*
 * Helpers that read ad placement settings from XML layout attributes, plus a check for pre-Oreo
 * devices and a launcher that turns a URL into an intent. Each attribute reader recycles the
 * styled array right after reading its value and logs when the value is missing.
 */
package app.util

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.AttributeSet
import com.hyprmx.android.R
import com.hyprmx.android.sdk.banner.AdSize
import java.net.URISyntaxException

val isPreOreo: Boolean
    get() = Build.VERSION.SDK_INT < Build.VERSION_CODES.O

fun placementNameFromAttributes(context: Context, attrs: AttributeSet): String? {
    context.theme
        .obtainStyledAttributes(attrs, R.styleable.Je, 0, 0).apply {
            val placementName = getString(R.styleable.Je_placementName)
            recycle()
            return placementName ?: run {
                Logger.e("HyprMXPlacementName not defined in XML")
                null
            }
        }
}

fun adSizeFromAttributes(context: Context, attrs: AttributeSet): AdSize? {
    context.theme
        .obtainStyledAttributes(attrs, R.styleable.Je, 0, 0).apply {
            // Integer.MIN_VALUE is the default when the attribute is absent, which lets the
            // missing case return early with its own log message.
            val adSize = getInteger(R.styleable.Je_adSize, Integer.MIN_VALUE)
            recycle()
            if (adSize == Integer.MIN_VALUE) {
                Logger.e("HyprMXAdSize not defined in XML")
                return null
            }
            val size =
                when (adSize) {
                    0 -> AdSize.Size0
                    1 -> AdSize.Size1
                    2 -> AdSize.Size2
                    3 -> AdSize.Size3
                    4 -> AdSize.Size4
                    5 -> AdSize.Custom(width = 0, height = 0)
                    else -> {
                        Logger.e("Could not determine HyprMXAdSize from attributes")
                        null
                    }
                }
            return size
        }
}

fun openUrl(
    context: Context,
    url: String,
): Boolean {
    // From API 23 the android-app: scheme is parsed as well as intent: URIs.
    val smartIntentFlagVersion = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        Intent.URI_INTENT_SCHEME or Intent.URI_ANDROID_APP_SCHEME
    } else {
        Intent.URI_INTENT_SCHEME
    }
    val intent = try {
        Intent.parseUri(url, smartIntentFlagVersion)
    } catch (e: URISyntaxException) {
        return false
    }.apply {
        // NEW_TASK lets startActivity work when the context is not an Activity.
        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    }
    return try {
        Logger.e("Starting Activity for intent $intent")
        context.startActivity(intent)
        true
    } catch (e: ActivityNotFoundException) {
        Logger.e("Unable to start activity for intent $intent")
        false
    }
}
