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
    void sendEvent(String messageType, String jsonString, String scope);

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
    void onConfigChanged(boolean userDataPermissionEnabled, boolean aboutThisAdEnabled, int designLevel,
            String inventory, String forceViewThroughSkin, String proColors, ArrayList<String> customProps);

    /**
     * The int is passed through without being named here.
     */
    void onPermissionGrant(PermissionRequest permissionRequest, int i);

    void onHideCustomView();

    /**
     * Only the chooser parameters are given, unlike WebChromeHandler.onShowFileChooser, which also
     * gets the view and callback.
     */
    boolean onFileChooser(WebChromeClient.FileChooserParams fileChooserParams);

    boolean onJsDialog(boolean isConfirm, String message, String defaultValue, JsResult result);

    boolean canHandle();

    /**
     * Shares its signature with WebViewClientCallbacks.interceptRequest.
     */
    WebResourceResponse interceptRequest(String url, String value, boolean flag);

    String getPageTitle();

    /**
     * @param oldScale the previous scale factor
     * @param newScale the current scale factor
     */
    public void onScaleChanged(float oldScale, float newScale);
}
