/*
 * Forwards browser callbacks to an EventPublisher as named method calls, each carrying either a
 * null payload or a map of arguments. The permission callback turns each result into a JSON object
 * before publishing, while the id, scope and teardown calls go straight to the publisher.
 */
package browser

import app.util.Logger
import app.util.PermissionResult
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import presentation.EventPublisher

class BrowserEventBridge(
  val eventPublisher: EventPublisher
) : BrowserListener {

  override fun notifyBrowserReady() {
    eventPublisher.invokeMethod("onBrowserReady", null)
  }

  override fun notifyBackButtonPressed() {
    eventPublisher.invokeMethod("onBackButtonPressed", null)
  }

  override fun notifySharePressed() {
    eventPublisher.invokeMethod("onSharePressed", null)
  }

  override fun notifyNavigateBackPressed() {
    eventPublisher.invokeMethod("onNavigateBackPressed", null)
  }

  override fun notifyNavigateForwardPressed() {
    eventPublisher.invokeMethod("onNavigateForwardPressed", null)
  }

  override fun notifyClose() {
    eventPublisher.invokeMethod("onClose", null)
  }

  /**
   * Builds one JSON object per result with "permission" and "granted" keys, keeping input order;
   * an empty list still publishes an empty "permissions" list together with the id.
   */
  override fun notifyPermissionResponse(permissionResults: ArrayList<PermissionResult>, permissionId: Int) {
    /* convert the results into JSON objects */
    val permissions = ArrayList<JSONObject>(permissionResults.size)

    Logger.e("permissionResponse - $permissionId")
    for (permissionResult in permissionResults) {
      permissions.add(JSONObject()
          .put("permission", permissionResult.permission)
          .put("granted", permissionResult.granted))
    }

    /* publish the permission response event */
    eventPublisher.invokeMethod(
        "permissionResponse",
        mapOf<String, Any>(
            "permissions" to permissions,
            "permissionId" to permissionId
        )
    )
  }

  /**
   * A null url is published as an empty string, so the "url" entry is always present for
   * receivers.
   */
  override fun imageCaptured(url: String?) {
    eventPublisher.invokeMethod(
        "imageCaptured",
        mapOf("url" to (url ?: ""))
    )
  }

  override fun getViewModelId(): String {
    return eventPublisher.getId()
  }

  override fun bindNativeObject(nativeObject: Any) {
    // The unchecked cast throws ClassCastException when the object is not a CoroutineScope, so
    // callers must pass that type.
    eventPublisher.attachScope(nativeObject as CoroutineScope)
  }

  /**
   * Teardown is left entirely to the publisher; this bridge holds no state of its own to release.
   */
  override fun destroy() {
    eventPublisher.destroy()
  }
}
