package app.webview;

import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;

import java.util.ArrayList;

import app.core.BaseEventListener;

/**
 * Interface for listening to events produced on the WebView.
 */
public interface WebViewListener extends PairListener, BaseEventListener {
    /**
     * Also declared in WebViewClientCallbacks with the same signature; change both together.
     */
    void sendEvent(String description, String errorCode, String url);

    /**
     * Called when a page has finished loading.
     * @param url url being loaded.
     */
    void onPageFinished(String url);

    /**
     * Called when the WebView begins to load a URL.
     * @param url url being loaded.
     */
    void onUrlLoad(String url);

    /**
     * Matches the signature in WebViewClientCallbacks so that WebViewBridge, which extends both,
     * needs only one method.
     */
    void onConfigChanged(boolean canNavigateBack, boolean canNavigateForward, int currentIndex,
            String currentUrl, String currentHost, String currentTitle, ArrayList<String> history);

    /**
     * The id is the one a later permission response names the request by.
     */
    void onPermissionGrant(PermissionRequest permissionRequest, int permissionId);

    void onHideCustomView();

    /**
     * Only the chooser parameters are given, unlike WebChromeHandler.onShowFileChooser, which also
     * gets the view and callback.
     */
    boolean onFileChooser(WebChromeClient.FileChooserParams fileChooserParams);

    boolean onJsDialog(boolean isConfirm, String url, String message, JsResult result);

    boolean canHandle();

    /**
     * Shares its signature with WebViewClientCallbacks.interceptRequest.
     */
    WebResourceResponse interceptRequest(String url, String scheme, boolean isMainFrame);

    String getPageTitle();

    /**
     * @param width the view's width in dp
     * @param height the view's height in dp
     */
    public void onScaleChanged(float width, float height);
}
