/*
 * Adds the ad's web view to the layout that the base controller builds, stretched over the whole
 * screen. Script commands, lifecycle events, dialogs and teardown all come unchanged from
 * HyprMXBaseViewController. The no-op commands for web-traffic and video ads also stay no-ops
 * here.
 */
package com.hyprmx.android.sdk.activity

import ad.ui.AdContent
import android.os.Bundle
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.lifecycle.LifecycleObserver
import app.util.DialogPresenter
import app.viewability.AdSessionController
import app.webview.ResourceLoaderFactory
import fullscreen.PresentationEvents
import kotlinx.coroutines.CoroutineScope
import network.ConnectionProvider
import presentation.PresentationListener

/** The screen of an HTML or MRAID ad: the ad's web view fills the root layout. */
class HyprMXBaseFullScreenWebViewController(
    activity: AppCompatActivity,
    savedInstanceState: Bundle?,
    ad: AdContent,
    viewControllerListener: ViewControllerListener,
    activityResultListener: PresentationListener,
    omidAdSession: AdSessionController?,
    webViewProvider: ResourceLoaderFactory,
    scope: CoroutineScope,
    lifecycleObserver: LifecycleObserver,
    fullScreenConnector: PresentationEvents,
    dialogPresenter: DialogPresenter,
    connectionProvider: ConnectionProvider,
) : HyprMXBaseViewController(
    activity, savedInstanceState, ad, viewControllerListener, activityResultListener, omidAdSession,
    webViewProvider, scope, lifecycleObserver, fullScreenConnector, dialogPresenter, connectionProvider,
) {
    override fun onCreate() {
        // This must run first: the base onCreate creates the root layout and sets it as content.
        // Before that, getRootLayout throws because the lateinit field is unset.
        super.onCreate()
        val params = RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT)
        // Index 0 makes the web view the first child, so it is drawn beneath every other child of
        // the root layout.
        getRootLayout().addView(adWebView, 0, params)
    }
}
