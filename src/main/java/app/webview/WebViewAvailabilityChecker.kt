package app.webview

import android.content.Context
import androidx.webkit.WebViewCompat

/**
 * WebView availability logic.
 */
class WebViewAvailabilityChecker : AvailabilityCheck {
    /**
     * Returns whether a WebView package is available on the device.
     */
    override fun isAvailable(context: Context): Boolean {
        // Null when no WebView provider is installed or enabled on the device.
        return WebViewCompat.getCurrentWebViewPackage(context) != null
    }
}
