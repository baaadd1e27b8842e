/*
 * Adapts the PresentationEvents interface onto an EventPublisher and keeps no state of its own.
 * Getters read a named property with getProperty and cast it. Event methods call
 * invokeMethodWithArgs with an event name and either a small argument map or null. sendMessage
 * invokes a caller-given method name, sendNativeObject attaches a scope, and destroy forwards
 * teardown. Event names are string literals, so renaming a method here does not change what the
 * publisher receives.
 */
package fullscreen

import app.util.PermissionResult
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import presentation.EventPublisher

class PresentationEventHandler(private val eventPublisher: EventPublisher) : PresentationEvents {
    override fun getViewingId(): String? {
        // The nullable cast lets null through but throws on any non-String value.
        return eventPublisher.getProperty("viewingId") as String?
    }

    override fun isPayoutComplete(): Boolean {
        // The non-null cast throws if getProperty returns null or a non-Boolean; isClosable and
        // isAdCompleted behave the same way.
        return eventPublisher.getProperty("payoutComplete") as Boolean
    }

    override fun getViewModelId(): String {
        return eventPublisher.getId()
    }

    override fun onContainerSizeChange(width: Int, height: Int) {
        eventPublisher.invokeMethodWithArgs("containerSizeChange", mapOf("width" to width, "height" to height))
    }

    override fun sendNativeObject(nativeObject: Any) {
        // Throws ClassCastException unless nativeObject is a CoroutineScope.
        eventPublisher.attachScope(nativeObject as CoroutineScope)
    }

    override fun onContainerVisibleChange(visible: Boolean) {
        eventPublisher.invokeMethodWithArgs("containerVisibleChange", mapOf("visible" to visible))
    }

    override fun onWindowOpenAttempt(url: String) {
        eventPublisher.invokeMethodWithArgs("windowOpenAttempt", mapOf("url" to url))
    }

    override fun onCancelDialogExitPressed() {
        eventPublisher.invokeMethodWithArgs("cancelDialogExitPressed", null)
    }

    override fun onDidTapClose() {
        eventPublisher.invokeMethodWithArgs("didTapClose", null)
    }

    override fun onDidTapNext() {
        eventPublisher.invokeMethodWithArgs("didTapNext", null)
    }

    override fun onInternetLossDetected() {
        eventPublisher.invokeMethodWithArgs("internetLossDetected", null)
    }

    override fun onNativeClosePressed() {
        eventPublisher.invokeMethodWithArgs("nativeClosePressed", null)
    }

    override fun getOpenMeasurementCustomData(): String {
        // The method's return value is cast to String, so a null or non-String result throws.
        return eventPublisher.invokeMethodWithArgs("openMeasurementCustomData", null) as String
    }

    override fun onSeltaNexPageMinTimeComplete() {
        eventPublisher.invokeMethodWithArgs("seltaNexPageMinTimeComplete", null)
    }

    /**
     * Each result becomes a JSONObject with permission and granted keys; the objects are sent as a
     * Kotlin List, not a JSONArray, and an empty input sends an empty list along with the id.
     */
    override fun onPermissionsResult(permissionResults: ArrayList<PermissionResult>, permissionId: Int) {
        val permissionResultsJson = permissionResults.map { permissionResult ->
            JSONObject()
                .put("permission", permissionResult.permission)
                .put("granted", permissionResult.granted)
        }
        eventPublisher.invokeMethodWithArgs("permissionResponse", mapOf("permissions" to permissionResultsJson, "permissionId" to permissionId))
    }

    /**
     * Unlike most events here, this name and the one sent by onClose keep the on prefix.
     */
    override fun onBackButtonPressed() {
        eventPublisher.invokeMethodWithArgs("onBackButtonPressed", null)
    }

    override fun onClose() {
        eventPublisher.invokeMethodWithArgs("onClose", null)
    }

    override fun onErrorDialogOkPressed() {
        // The published name spells OK in capitals, unlike the method name's Ok.
        eventPublisher.invokeMethodWithArgs("onErrorDialogOKPressed", null)
    }

    override fun onVastVideoNotFound() {
        eventPublisher.invokeMethodWithArgs("vastVideoNotFound", null)
    }

    override fun onDidTapFinish() {
        eventPublisher.invokeMethodWithArgs("didTapFinish", null)
    }

    override fun onRestoreState() {
        eventPublisher.invokeMethodWithArgs("restoreState", null)
    }

    override fun onClearBrowserRequest() {
        eventPublisher.invokeMethodWithArgs("clearBrowserRequest", null)
    }

    override fun onPlatformBrowserShown() {
        eventPublisher.invokeMethodWithArgs("platformBrowserShown", null)
    }

    override fun isClosable(): Boolean {
        return eventPublisher.getProperty("closable") as Boolean
    }

    override fun isAdCompleted(): Boolean {
        return eventPublisher.getProperty("adCompleted") as Boolean
    }

    override fun getThankYouUrl(): String? {
        return eventPublisher.getProperty("thankYouUrl") as String?
    }

    override fun reportError(message: String) {
        eventPublisher.invokeMethodWithArgs("reportError", mapOf("errorMessage" to message))
    }

    override fun imageCaptured(url: String?) {
        // A null url is sent as an empty string, so the map value is never null.
        eventPublisher.invokeMethodWithArgs("imageCaptured", mapOf("url" to (url ?: "")))
    }

    override fun sendMessage(message: String) {
        // message is the method name itself, and no argument map is passed.
        eventPublisher.invokeMethod(message)
    }

    override fun destroy() {
        eventPublisher.destroy()
    }
}
