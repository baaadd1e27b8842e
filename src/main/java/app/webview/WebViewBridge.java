package app.webview;

import android.webkit.DownloadListener;

import app.core.ConnectionProvider;

/**
 * Represents a bridge between a WebView and everything else, specific for Android.
 */
public interface WebViewBridge extends ConnectionProvider<WebViewController>,
        WebViewClientCallbacks,
        WebChromeHandler,
        DownloadListener,
        PairListener,
        WebViewListener {
    /**
     * Called when the URL of the WebView changes.
     * @param url new url
     */
    void onUrlChange(String url);
}
