/*
 * The activity calls onCreate first. It builds the root layout, registers for network changes and
 * sends the view model a FullScreenPresenterAdapter. Lifecycle callbacks reach the script as named
 * events through the lifecycle observer. Each script command is a suspend override that either
 * acts directly or runs a continuation from app.controller; the web-traffic and video commands do
 * nothing here. The controller is its own coroutine scope, a child job of the parent scope. That
 * lets onDestroy cancel its work while the result notice and the delayed web view teardown still
 * run on the parent scope.
 */
package com.hyprmx.android.sdk.activity

import ad.ui.AdContent
import ad.ui.DialogData
import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.widget.RelativeLayout
import androidx.appcompat.app.AppCompatActivity
import app.controller.ActivityResultContinuation
import app.controller.CancelDialogClickContinuation
import app.controller.CaptureImageContinuation
import app.controller.CloseAdExperienceContinuation
import app.controller.CreateCalendarEventContinuation
import app.controller.DelayedWebViewDestroyer
import app.controller.DismissOfferCancellationDialogContinuation
import app.controller.EndOmSessionContinuation
import app.controller.HyprMXBrowserClosedContinuation
import app.controller.NotifyAdResultContinuation
import app.controller.OpenOutsideApplicationContinuation
import app.controller.SetOrientationPropertiesContinuation
import app.controller.ShowBrowserContinuation
import app.controller.ShowDialogContinuation
import app.controller.ShowErrorDialogContinuation
import app.controller.ShowPlatformBrowserContinuation
import app.controller.ShowToastContinuation
import app.controller.StartOmSessionContinuation
import app.controller.openShareSheet
import app.controller.requestPermissions
import app.controller.storePicture
import app.controller.useCustomClose
import app.core.SdkHolder
import app.lifecycle.LifecycleObserver
import app.util.DialogPresenter
import app.util.PermissionResult
import app.viewability.AdSessionController
import app.webview.PreloadedWebView
import app.webview.ResourceLoaderFactory
import browser.BrowserBridge
import browser.BrowserLauncher
import browser.ImageCapturer
import browser.ImageCaptureController
import core.ImageCaptureCallback
import fullscreen.FullScreenPresenter
import fullscreen.FullScreenPresenterAdapter
import fullscreen.PresentationEvents
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import network.ConnectionProvider
import network.NetworkStateListener
import presentation.PresentationListener

/**
 * Runs the screen of one open ad inside the offer-viewer activity: it owns the root layout and the
 * ad's web view, hands the ad's view model the adapter through which the script commands the
 * screen, and carries those commands out. Subclasses add what their kind of ad shows.
 */
abstract class HyprMXBaseViewController(
    val activity: AppCompatActivity,
    savedInstanceState: Bundle?,
    val ad: AdContent,
    val viewControllerListener: ViewControllerListener,
    val activityResultListener: PresentationListener,
    val adSessionController: AdSessionController?,
    webViewProvider: ResourceLoaderFactory,
    private val parentScope: CoroutineScope,
    val lifecycleObserver: LifecycleObserver,
    val presenter: PresentationEvents,
    val dialogPresenter: DialogPresenter,
    val connectionProvider: ConnectionProvider,
) : FullScreenPresenter, NetworkStateListener, ImageCaptureCallback, CoroutineScope {
    /** What the controller asks of its activity. */
    interface ViewControllerListener {
        /**
         * finishAdExperience calls this after the ad result has been notified. The offer viewer
         * activity implements it by finishing itself.
         */
        fun finishActivity()
    }

    /**
     * This is a child Job of the parent scope's job. Cancelling this scope stops only the
     * controller's coroutines, while cancelling the parent still reaches them. If the parent has
     * no job, Job(null) makes a standalone one.
     */
    override val coroutineContext: CoroutineContext =
        parentScope.coroutineContext + Job(parentScope.coroutineContext[Job])

    /** Outside actions (browsers, sharing, calendar, pictures, toasts), started from this screen's activity. */
    var platform: BrowserBridge = BrowserLauncher(activity)

    /**
     * captureImage(Activity) uses this to show the image chooser.
     */
    val imageCaptureController: ImageCaptureController = ImageCapturer()

    /** The ad's web view, found by its view model's id. */
    val adWebView: PreloadedWebView = webViewProvider.create(presenter.getViewModelId(), null)

    /** True once the ad's result has been told to the presentation listener. */
    var resultNotified = false

    /**
     * Only setClosable changes this. While it is false, onBackPressed ignores the device back
     * button.
     */
    var closable = false
    /**
     * Kept so onDestroy can dismiss it. A second showCancelDialog replaces the reference without
     * dismissing the earlier dialog.
     */
    var offerCancellationDialog: Dialog? = null
    /**
     * An inner class, so it sets the requested orientation on this controller's activity.
     */
    val orientationHandler = OrientationHandler()
    /**
     * An inner class, so its button clicks can run scripts in this controller's adWebView.
     */
    val dialogManager = DialogManager()

    /** The catalog duration tracking's token, viewing id and start (elapsed milliseconds). */
    private var catalogDuration: Triple<String, String, Long>? = null

    /**
     * Set only in onCreate. Reading it through getRootLayout any earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var rootLayout: RelativeLayout

    /**
     * Subclasses add their views here, after calling super.onCreate.
     */
    fun getRootLayout(): RelativeLayout = rootLayout

    /**
     * The order matters. Layout and content view come first so subclasses can add views after
     * super.onCreate. The web view gets its activity and the network listener is registered before
     * the view model receives the adapter, so the adapter comes last, once the screen it commands
     * is set up.
     */
    open fun onCreate() {
        rootLayout = RelativeLayout(activity)
        activity.setContentView(rootLayout)
        adWebView.containingActivity = activity
        connectionProvider.addListener(this)
        // The adapter is built on this controller, so the script's commands end up in the suspend
        // overrides below.
        presenter.sendNativeObject(FullScreenPresenterAdapter(this, this))
    }

    /**
     * Each lifecycle callback sends an event named after itself; for example, onResume sends
     * "onResume".
     */
    open fun onStart() = lifecycleObserver.sendEvent("onStart")

    open fun onResume() = lifecycleObserver.sendEvent("onResume")

    open fun onPause() = lifecycleObserver.sendEvent("onPause")

    open fun onStop() = lifecycleObserver.sendEvent("onStop")

    /**
     * Teardown runs in this order: stop network callbacks and dismiss both dialogs, launch the
     * result notice, destroy the presenter, cancel this scope, then destroy the web view.
     */
    open fun onDestroy() {
        connectionProvider.removeListener(this)
        dialogPresenter.dismiss()
        offerCancellationDialog?.dismiss()
        // The result is told even when the screen goes without the script closing it.
        parentScope.launch(block = asBlock(NotifyAdResultContinuation(this, null)))
        // The result notice above runs on parentScope, so the cancel() below does not stop it.
        presenter.destroy()
        // This cancels only this controller's job. Both launches on parentScope keep running, but
        // any later launch on this scope will not run.
        cancel()
        // The web view is destroyed on the parent scope, so its teardown outlives this scope's
        // cancellation.
        parentScope.launch { DelayedWebViewDestroyer(adWebView).execute() }
    }

    /**
     * While closable is false, back presses are dropped. Otherwise the view model decides what
     * back does.
     */
    open fun onBackPressed() {
        if (closable) presenter.onBackButtonPressed()
    }

    open fun onConfigurationChanged(newConfig: Configuration) {}

    /**
     * This is launched on this scope, so a result that arrives after onDestroy has cancelled the
     * scope is not handled.
     */
    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        launch(block = asBlock(ActivityResultContinuation(this, requestCode, resultCode, data, null)))
    }

    fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // Each permission is paired with the grant result at the same index, and a missing result
        // counts as denied. For example, [CAMERA, RECORD_AUDIO] with grantResults
        // [PERMISSION_GRANTED] gives CAMERA true and RECORD_AUDIO false.
        val results = ArrayList(permissions.mapIndexed { i, permission ->
            PermissionResult(permission, grantResults.getOrNull(i) == PackageManager.PERMISSION_GRANTED)
        })
        presenter.onPermissionsResult(results, requestCode)
    }

    override fun onNetworkStateChanged(isConnected: Boolean) {
        // Only losing the connection is reported; regaining it sends nothing.
        if (!isConnected) presenter.onInternetLossDetected()
    }

    /**
     * Forwards the captured image's URL, or null, to the view model.
     */
    override fun imageCaptured(url: String?) = presenter.imageCaptured(url)

    fun captureImage(activity: Activity) = imageCaptureController.showImageChooser(activity)

    /**
     * Hands the catalog duration (whole seconds) to the event controller, tells the presentation
     * listener the ad's result once, then closes the screen.
     */
    fun finishAdExperience() {
        // This only runs after startCatalogDurationTracking. The duration is the elapsed-realtime
        // difference in whole seconds: a start of 10000 ms and a current 74500 ms give "64". If
        // SdkHolder has no controller or event controller, nothing is stored.
        catalogDuration?.let { (token, viewingId, start) ->
            SdkHolder.controller()?.eventController?.storeSharingData(token, viewingId, ((SystemClock.elapsedRealtime() - start) / 1000).toString())
        }
        // Both steps share one coroutine on this scope, so finishActivity runs only after the
        // notice returns. If the scope is already cancelled, neither step runs.
        launch {
            // The continuation is cast to a suspend lambda and invoked with this coroutine's scope
            // as receiver.
            asBlock(NotifyAdResultContinuation(this@HyprMXBaseViewController, null))(this)
            viewControllerListener.finishActivity()
        }
    }

    /**
     * Each command either calls execute() on an app.controller continuation or invokes one through
     * asBlock with this controller as receiver scope. The asBlock form suspends the calling
     * coroutine until the continuation returns.
     */
    override suspend fun captureImage() = CaptureImageContinuation(this).execute()

    override suspend fun closeAdExperience() = CloseAdExperienceContinuation(this).execute()

    override suspend fun createCalendarEvent(data: String) = CreateCalendarEventContinuation(this, data).execute()

    override suspend fun dismissOfferCancellationDialog() = DismissOfferCancellationDialogContinuation(this).execute()

    override suspend fun endOMSession() = asBlock(EndOmSessionContinuation(this, null))(this)

    override suspend fun hyprMXBrowserClosed() = asBlock(HyprMXBrowserClosedContinuation(this, null))(this)

    override suspend fun openOutsideApplication(url: String) =
        asBlock(OpenOutsideApplicationContinuation(this, url, null))(this)

    override suspend fun openShareSheet(data: String) = openShareSheet(this, data)

    override suspend fun permissionRequest(permissions: String, requestCode: Int) = requestPermissions(this, permissions, requestCode)

    /**
     * This only records the flag; onBackPressed reads it.
     */
    override suspend fun setClosable(closable: Boolean) {
        this.closable = closable
    }

    /**
     * The continuation takes the forced orientation before the allow flag, which is the reverse of
     * this method's parameter order.
     */
    override suspend fun setOrientationProperties(allowOrientationChange: Boolean, forceOrientationChange: String) =
        SetOrientationPropertiesContinuation(this, forceOrientationChange, allowOrientationChange).execute()

    override suspend fun showCancelDialog(message: String, exitButton: String, continueButton: String) {
        // A finishing activity is leaving the screen, so no dialog is attached to it.
        if (activity.isFinishing) return
        // Exit runs CancelDialogClickContinuation. Continue has a null listener, so it only closes
        // the dialog.
        offerCancellationDialog = AlertDialog.Builder(activity)
            .setMessage(message)
            .setPositiveButton(exitButton) { _, _ -> CancelDialogClickContinuation(this).execute() }
            .setNegativeButton(continueButton, null)
            .show()
    }

    override suspend fun showDialog(jsonConfiguration: String) = ShowDialogContinuation(this, jsonConfiguration).execute()

    override suspend fun showErrorDialog(message: String) = ShowErrorDialogContinuation(this, message).execute()

    override suspend fun showHyprMXBrowser(viewModelIdentifier: String) = ShowBrowserContinuation(this, viewModelIdentifier).execute()

    override suspend fun showPlatformBrowser(url: String) = asBlock(ShowPlatformBrowserContinuation(this, url, null))(this)

    override suspend fun showToast(messageId: Int) = asBlock(ShowToastContinuation(this, messageId, null))(this)

    override suspend fun startOMSession(sessionData: String) = asBlock(StartOmSessionContinuation(this, sessionData, null))(this)

    override suspend fun storePicture(url: String) = storePicture(this, url)

    override suspend fun useCustomClose(isCustomClose: Boolean) = useCustomClose(this, isCustomClose)

    // The commands of web-traffic and video ads; their controllers carry them out.
    override suspend fun loadThankYouPage(url: String) {}

    override suspend fun loadSeltaNexPage(url: String, index: Int) {}

    override suspend fun pauseCountDownTimer() {}

    override suspend fun reportPowerState() {}

    override suspend fun resumeCountDownTimer() {}

    override suspend fun setBackButtonEnabled(enabled: Boolean) {}

    override suspend fun setForwardButtonEnabled(enabled: Boolean) {}

    override suspend fun showFinishButton() {}

    override suspend fun showLearnMore() {}

    override suspend fun showNextButton() {}

    override suspend fun showSeltaNexHeader(pageCount: Int) {}

    override suspend fun skipThankYouPage(skip: Boolean) {}

    /**
     * A later call overwrites the stored start, which restarts the count. finishAdExperience turns
     * the start into seconds.
     */
    override suspend fun startCatalogDurationTracking(reserved: Float, token: String, viewingId: String) {
        catalogDuration = Triple(token, viewingId, SystemClock.elapsedRealtime())
    }

    override suspend fun startCountDownTimer(durationInSeconds: Int) {}

    inner class OrientationHandler {
        /**
         * This takes an ActivityInfo screen-orientation constant, such as
         * SCREEN_ORIENTATION_PORTRAIT.
         */
        fun setOrientation(orientation: Int) {
            activity.requestedOrientation = orientation
        }
    }

    /** Shows the script's dialog; each button runs its script in the ad's web view. */
    inner class DialogManager {
        fun presentDialog(activity: Activity, dialog: DialogData) {
            val builder = AlertDialog.Builder(activity).setTitle(dialog.title).setMessage(dialog.message)
            // Buttons are mapped by position: the first is positive, the second negative, the
            // third neutral, and any beyond three are dropped. A button without a script only
            // closes the dialog, and null buttons leave a dialog with just a title and a message.
            dialog.buttons?.take(3)?.forEachIndexed { index, button ->
                val onClick = { _: android.content.DialogInterface, _: Int ->
                    button.script?.let { adWebView.webView.evaluateJavascript(it, null) }
                    Unit
                }
                when (index) {
                    0 -> builder.setPositiveButton(button.name, onClick)
                    1 -> builder.setNegativeButton(button.name, onClick)
                    else -> builder.setNeutralButton(button.name, onClick)
                }
            }
            // The dialog is shown on the activity passed in, which need not be this controller's
            // own.
            builder.show()
        }
    }

    /**
     * Continuations are passed in as Any, so asBlock casts them to a coroutine body whose receiver
     * is the scope that runs or launches them.
     */
    private companion object {
        /** A coroutine body given as Any, as the suspend lambda of a scope that it is. */
        @Suppress("UNCHECKED_CAST")
        fun asBlock(body: Any) = body as suspend CoroutineScope.() -> Unit
    }
}
