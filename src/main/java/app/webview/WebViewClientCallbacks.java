package app.webview;

import android.webkit.WebResourceResponse;

import java.util.ArrayList;

public interface WebViewClientCallbacks {
    void onPageFinished(String url);

    /**
     * The same signature is declared on WebViewListener, so one implementation serves both.
     */
    void onConfigChanged(boolean canNavigateBack, boolean canNavigateForward, int currentIndex, String currentUrl, String currentHost, String currentTitle, ArrayList<String> history);

    /**
     * Returning null lets the WebView load the request itself, as WebViewClient does.
     */
    WebResourceResponse interceptRequest(String url, String scheme, boolean isMainFrame);

    boolean handleFlag(String url, boolean isMainFrame);

    boolean canHandle();

    void sendEvent(String description, String errorCode, String url);

    /**
     * Called when the WebView begins to load a URL.
     * @param url url being loaded.
     */
    void onUrlLoad(String url);
}
