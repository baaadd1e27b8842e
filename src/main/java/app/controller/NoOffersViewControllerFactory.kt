package app.controller

import com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity

/** Builds the view controller of the no-offers screen. */
interface NoOffersViewControllerFactory {
    /**
     * Called with the activity the screen runs in; the controller draws into it.
     */
    fun createViewController(activity: HyprMXNoOffersActivity): NoOffersViewController
}
