/*
 * Suspends to report to the required info controller's result listener whether the ad was
 * dismissed, passing the stored flag through unchanged.
 */
package app.controller

internal class RequiredInfoAdDismissedContinuation(
    private val requiredInfoController: RequiredInfoViewController,
    private val dismissed: Boolean
) {
    suspend fun execute() {
        requiredInfoController.activityResultListener.adDismissed(dismissed)
    }
}
