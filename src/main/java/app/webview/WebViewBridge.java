package app.webview;

import android.webkit.DownloadListener;

import app.core.ListenerHolder;
import app.lifecycle.LifecycleObserver;

/**
 * Represents a bridge between a WebView and everything else, specific for Android.
 */
public interface WebViewBridge extends ListenerHolder<WebViewController>,
        WebViewClientCallbacks,
        WebChromeHandler,
        DownloadListener,
        PairListener,
        WebViewListener,
        LifecycleObserver {
    /**
     * Called when the URL of the WebView changes.
     * @param url new url
     */
    void onUrlChange(String url);
}
