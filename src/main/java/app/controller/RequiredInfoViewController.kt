package app.controller

import ad.ui.RequiredInfoParser
import ad.ui.UiComponents
import app.util.ImageCacheManager
import kotlinx.coroutines.CoroutineScope
import presentation.PresentationListener

/**
 * Adds no members; launch calls on it run in the supplied scope through delegation.
 */
class RequiredInfoViewController(
    val activityResultListener: PresentationListener,
    val imageCacheManager: ImageCacheManager,
    val uiComponents: UiComponents,
    val requiredInformation: List<RequiredInfoParser>,
    val scope: CoroutineScope,
) : CoroutineScope by scope {
}
