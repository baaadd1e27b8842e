/*
 * Holds a controller and, when executed, asks it to finish the ad experience.
 */
package app.controller

import com.hyprmx.android.sdk.activity.HyprMXBaseViewController

class CloseAdExperienceContinuation(
    private val controller: HyprMXBaseViewController
) {
    fun execute() {
        controller.finishAdExperience()
    }
}
