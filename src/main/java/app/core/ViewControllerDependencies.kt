/*
 * One open ad's parts together with the shared services its view controllers need.
 * FullScreenAdDelegate supplies the ad's own values from its constructor and the rest from the
 * AppModule. ViewControllerModule is another name for this same interface.
 */
package app.core

import ad.ui.AdContent
import app.lifecycle.LifecycleObserver
import app.util.DialogPresenter
import app.util.ImageCacheManager
import app.viewability.AdSessionController
import app.webview.ResourceLoaderFactory
import fullscreen.PresentationEvents
import kotlinx.coroutines.CoroutineScope
import network.ConnectionProvider
import network.NetworkController
import preload.CacheControllerApi
import presentation.PresentationListener
import threading.AssertionHandler
import tracking.VastTracker

/** What the view controllers of one open ad are built from. */
interface ViewControllerDependencies {
    val ad: AdContent
    val activityResultListener: PresentationListener
    /**
     * Null when no viewability session has been set on the module.
     */
    val omidAdSession: AdSessionController?
    val webViewProvider: ResourceLoaderFactory
    val scope: CoroutineScope
    val lifecycleObserver: LifecycleObserver
    /**
     * Typed as PresentationEvents, while FullScreenAdDelegate supplies a PresentationEventHandler.
     */
    val fullScreenConnector: PresentationEvents
    val dialogPresenter: DialogPresenter
    val connectionProvider: ConnectionProvider
    val videoProgressTracker: VastTracker
    val preloader: CacheControllerApi
    val networkController: NetworkController
    val threadAssert: AssertionHandler
    val imageCacheManager: ImageCacheManager
}

typealias ViewControllerModule = ViewControllerDependencies
