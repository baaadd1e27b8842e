/*
 * Hands share text to the controller's platform to open a share sheet.
 */
package app.controller

internal suspend fun openShareSheet(controller: com.hyprmx.android.sdk.activity.HyprMXBaseViewController, shareText: String) { controller.platform.openShareSheet(shareText) }
