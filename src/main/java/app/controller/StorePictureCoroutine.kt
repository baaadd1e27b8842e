/*
 * Hands a picture URL to the controller's platform to store the picture.
 */
package app.controller

internal suspend fun storePicture(controller: com.hyprmx.android.sdk.activity.HyprMXBaseViewController, url: String) { controller.platform.storePicture(url) }
