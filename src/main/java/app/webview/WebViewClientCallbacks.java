package app.webview;

import android.webkit.WebResourceResponse;

import java.util.ArrayList;

public interface WebViewClientCallbacks {
    void onPageFinished(String url);

    /**
     * The same signature is declared on WebViewListener, so one implementation serves both.
     */
    void onConfigChanged(boolean userDataPermissionEnabled, boolean aboutThisAdEnabled, int designLevel, String inventory, String forceViewThroughSkin, String proColors, ArrayList<String> customProps);

    /**
     * Returning null lets the WebView load the request itself, as WebViewClient does.
     */
    WebResourceResponse interceptRequest(String url, String value, boolean flag);

    boolean handleFlag(String flag, boolean value);

    boolean canHandle();

    void sendEvent(String messageType, String jsonString, String scope);

    /**
     * Called when the WebView begins to load a URL.
     * @param url url being loaded.
     */
    void onUrlLoad(String url);
}
