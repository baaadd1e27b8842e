/*
 * Callbacks a chrome client can hand its work to: JavaScript dialogs, permission requests, file
 * choosing, and URL rewriting.
 */
package app.webview;

import android.net.Uri;
import android.webkit.JsResult;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Interface for delegating WebChromeClient callbacks.
 */
public interface WebChromeHandler {
    /**
     * isConfirm separates a confirm dialog from a plain alert.
     */
    boolean onJsDialog(boolean isConfirm, String url, String message, JsResult result);

    void onPermissionRequest(PermissionRequest request);

    boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, WebChromeClient.FileChooserParams fileChooserParams);

    String rewriteUrl(String url);
}
