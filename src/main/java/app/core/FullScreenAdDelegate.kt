package app.core

import ad.ui.AdContent
import app.lifecycle.LifecycleProxy
import app.util.DialogPresenter
import fullscreen.PresentationEventHandler
import network.ConnectionProvider
import presentation.PresentationListener
import presentation.ViewModelBinder
import tracking.VastTracker

/** The dependencies of one open ad: its own parts, and the SDK's services from [module]. */
internal class FullScreenAdDelegate(
    private val module: AppModule,
    override val ad: AdContent,
    override val activityResultListener: PresentationListener,
    override val dialogPresenter: DialogPresenter,
    override val connectionProvider: ConnectionProvider,
    override val videoProgressTracker: VastTracker,
    viewModel: ViewModelBinder,
    override val fullScreenConnector: PresentationEventHandler,
) : ViewControllerDependencies {
    override val omidAdSession = module.adSession
    override val webViewProvider = module.webViewFactory
    override val scope = module.scope
    override val lifecycleObserver = LifecycleProxy(viewModel, scope)
    override val preloader get() = module.cacheController
    override val networkController get() = module.networkController
    override val threadAssert get() = module.threadAssert
}
