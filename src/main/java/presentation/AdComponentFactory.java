package presentation;

import android.content.Context;

import app.webview.PreloadedWebView;
import app.webview.WebViewController;
import app.webview.WebViewPresenter;

import browser.BrowserPresenter;
import browser.BrowserView;

import com.hyprmx.android.sdk.banner.BannerView;
import com.hyprmx.android.sdk.banner.BannerPresenter;

/**
 * A single factory for the renderer, banner presenter, browser presenter and web view. Each method
 * also takes the id of the view model in the script.
 */
public interface AdComponentFactory {
    WebViewPresenter createRenderer(WebViewController webViewController, String viewModelId);

    BannerPresenter createBannerPresenter(BannerView bannerView, String viewModelId);

    BrowserPresenter createBrowserPresenter(BrowserView browserView, String viewModelId);

    PreloadedWebView createWebView(Context context, String viewModelId);
}
