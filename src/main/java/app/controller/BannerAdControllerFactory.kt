package app.controller

import com.hyprmx.android.sdk.activity.HyprMXNoOffersActivity

/** Builds the view controller of the no-offers screen. */
interface BannerAdControllerFactory {
    fun createViewController(activity: HyprMXNoOffersActivity): NoOffersViewController
}
