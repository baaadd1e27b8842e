package app.webview;

import android.webkit.JsResult;

import app.core.WebViewLoadingState;

/**
 * Interface for delegating commands to a WebView.
 */
public interface WebViewController extends WebViewLoadingState, MessageListener, ValueListener {
    void navigateBack();

    void navigateForward();

    void addJavascriptInterfaces();

    /**
     * Takes a URL as well as the user agent to load it with.
     */
    void loadUrl(String url, String userAgent);

    void removeJavascriptInterfaces();

    void pauseJSExecution();

    void resumeJSExecution();

    void showAlert(boolean isConfirm, String message, JsResult result);

    /** Removes the WebView, and puts a fresh one with the same settings in its place when recreate is set. */
    void removeWebView(boolean recreate);

    /**
     * The post data array is passed as is, without a length or offset.
     */
    void postUrl(String url, byte[] postData);

    /** Loads the data with the given base URL. */
    void loadData(String url, String data, String mimeType, String encoding);

    /**
     * All fourteen values are passed together; the booleans have no names at call sites, so keep
     * argument order exact.
     */
    void updateSettings(boolean scrollable, boolean bounceEnable,
            boolean allowPinchGesture, boolean linkPreview, boolean javascriptEnabled, boolean domStorageEnabled,
                        boolean loadWithOverviewMode, boolean useWideViewPort, boolean displayZoomControls, boolean builtInZoomControls,
                        boolean supportMultiWindow, String backgroundColor, String customUserAgent, boolean playbackRequiresUserAction);

    /**
     * Redeclared from MessageListener, which ValueListener also extends, so one method answers
     * both.
     */
    @Override
    void onMessage(String message);
}
