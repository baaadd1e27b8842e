/*
 * Commands that can be sent to a WebView, each flagged with MethodMarker: navigation, pausing and
 * resuming JavaScript, loading URLs or HTML, running scripts, adding or removing the JavaScript
 * interface, and passing permission responses and captured images.
 */
package app.webview;

import annotations2.MethodMarker;

import org.json.JSONException;

/**
 * Represents commands handled for the WebView.
 */
public interface WebViewCommands {
    @MethodMarker
    void navigateBack();

    @MethodMarker
    void navigateForward();

    @MethodMarker
    void pauseJSExecution();

    /**
     * May throw JSONException, so implementations can read the response as JSON text.
     */
    @MethodMarker
    void permissionResponse(String response) throws JSONException;

    @MethodMarker
    void imageCaptured(String message);

    @MethodMarker
    void setCatalogFramePost(String url);

    @MethodMarker
    void setAdHtml(String html);

    @MethodMarker
    void resumeJSExecution();

    @MethodMarker
    void updateWebViewConfiguration(String configuration);

    @MethodMarker
    void setUrl(String url);

    @MethodMarker
    void removeJavascriptInterface();

    @MethodMarker
    void postUrl(String frameId, String url);

    @MethodMarker
    void runScript(String config);

    @MethodMarker
    void addJavascriptInterface();
}
