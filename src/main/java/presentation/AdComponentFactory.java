package presentation;

import android.content.Context;

import app.webview.PreloadedWebView;
import app.webview.WebViewController;
import app.webview.WebViewPresenter;

import browser.BrowserPresenter;
import browser.BrowserView;

import com.hyprmx.android.sdk.banner.l_2;
import com.hyprmx.android.sdk.banner.m_2;

/**
 * A single factory for the renderer, banner view, player and web view. Each method also takes a
 * String argument.
 */
public interface AdComponentFactory {
    WebViewPresenter createRenderer(WebViewController webViewController, String str);

    m_2 createBannerView(l_2 networkController, String str);

    BrowserPresenter createPlayer(BrowserView browserView, String str);

    PreloadedWebView createWebView(Context context, String str);
}
