/*
 * Suspends to tell the required info controller's result listener that presenting required
 * information was cancelled.
 */
package app.controller

internal class RequiredInfoCancelledContinuation(
    private val requiredInfoController: RequiredInfoViewController
) {
    suspend fun execute() {
        requiredInfoController.activityResultListener.requiredInfoPresentationCancelled()
    }
}
