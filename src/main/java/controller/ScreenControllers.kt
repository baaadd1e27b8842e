package controller

import app.controller.NoOffersViewControllerFactory
import app.controller.ViewControllerChildModule
import app.controller.ViewControllerFactory

/**
 * Hands the controller factory of the screen being opened to the activity that the presentation
 * controller starts, which reads it when it is created.
 */
object ScreenControllers {
    /**
     * Volatile: set before the activity starts and read when it is created, maybe on another
     * thread.
     */
    @Volatile
    var offerViewerController: ViewControllerChildModule? = null

    @Volatile
    var noOffersController: NoOffersViewControllerFactory? = null

    @Volatile
    var requiredInfoController: ViewControllerFactory? = null
}
