/*
 * Builds RequiredInfoViewController instances from dependencies supplied once at construction.
 * Each controller it creates shares the same result listener, image cache manager, UI components,
 * required information list and coroutine scope.
 */
package app.controller

import ad.ui.RequiredInfoItem
import ad.ui.UiComponents
import app.util.ImageCacheManager
import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity
import kotlinx.coroutines.CoroutineScope
import presentation.ActivityResultListener
import presentation.PresentationListener
import app.ads.VastCache

internal class RequiredInfoViewControllerFactory(
    activityResultListener: ActivityResultListener,
    private val imageCacheManager: ImageCacheManager,
    preloadedVastData: VastCache,
    private val uiComponents: UiComponents,
    private val requiredInformation: List<RequiredInfoItem>,
    private val scope: CoroutineScope
) : ViewControllerFactory {
    /**
     * The listener is stored under its PresentationListener type, which the ActivityResultListener
     * argument must be assignable to.
     */
    private val activityResultListener: PresentationListener = activityResultListener

    /**
     * Each call builds a fresh controller; nothing is cached between calls.
     */
    override fun createViewController(activity: HyprMXRequiredInformationActivity): RequiredInfoViewController {
        return RequiredInfoViewController(
            activityResultListener,
            imageCacheManager,
            uiComponents,
            requiredInformation,
            scope
        )
    }
}
