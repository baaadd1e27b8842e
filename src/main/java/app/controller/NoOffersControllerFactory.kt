/*
 * Holds the shared listener, UI components and scope, so each no-offers activity gets a fresh
 * controller. The message is read from uiComponents.noAd at each call, not when the factory is
 * built.
 */
package app.controller

import ad.ui.UiComponents
import com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity
import kotlinx.coroutines.CoroutineScope
import presentation.PresentationListener

/** Builds the no-offers screen's controller over the message of the UI components. */
internal class NoOffersControllerFactory(
    private val activityResultListener: PresentationListener,
    private val uiComponents: UiComponents,
    private val scope: CoroutineScope,
) : NoOffersViewControllerFactory {
    override fun createViewController(activity: HyprMXNoOffersActivity) =
        NoOffersViewController(activity, activityResultListener, uiComponents.noAd, scope)
}
