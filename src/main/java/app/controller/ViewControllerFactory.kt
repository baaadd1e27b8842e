package app.controller

import com.hyprmx.android.sdk.activity.HyprMXRequiredInformationActivity

/** Builds the view controller of the required-information screen. */
interface ViewControllerFactory {
    /**
     * Called with the activity that hosts the required-information form.
     */
    fun createViewController(activity: HyprMXRequiredInformationActivity): RequiredInfoViewController
}
