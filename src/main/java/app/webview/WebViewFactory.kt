/*
 * Builds a WebView with a fixed view id, mixed content in compatibility mode, and third-party
 * cookies accepted for that view.
 */
package app.webview

import android.content.Context
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import com.hyprmx.android.R

object WebViewFactory {
    fun create(context: Context): WebView {
        return WebView(context).apply {
            this.id = R.id.M2
            settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, true)
        }
    }
}
