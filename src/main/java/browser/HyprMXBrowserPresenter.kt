/*
 * Presents an in-app browser screen by forwarding native UI presses and permission results to a
 * shared delegate, which is bound to a presenter adapter at construction. The presenter handles
 * suspend calls coming back from that delegate side by switching to the main thread before
 * touching the view, context or listener. Coroutine scope, lifecycle and browser-listener
 * behaviour are delegated to the constructor objects. View, listener and context are nullable
 * references that release clears, so later view- and context-based calls do nothing. A finishing
 * flag lets only the first of back, share, navigate-back or navigate-forward through until
 * openShareSheet clears it.
 */
package browser

import android.content.Context
import android.widget.Toast
import app.core.BaseView
import app.core.SdkEventListener
import app.core.SdkHolder
import app.util.Logger
import app.util.PermissionResult
import app.util.openUrl
import js.JsEngine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.lifecycle.LifecycleObserver
import org.json.JSONArray
import presentation.EventPublisher

class HyprMXBrowserPresenter internal constructor(
        view: BrowserView?,
        viewModelIdentifier: String,
        jsEngine: JsEngine,
        private val coroutineScope: CoroutineScope,
        eventPublisher: EventPublisher,
        private val lifecycleObserver: LifecycleObserver,
        private val sharedDelegate: BrowserListener,
) : BrowserPresenter,
        CoroutineScope by coroutineScope,
        LifecycleObserver by lifecycleObserver,
        BrowserListener by sharedDelegate,
        SdkEventListener {

    /**
     * Replaced by attachView and cleared by release, so every use goes through a safe call.
     */
    internal var view: BrowserView? = view
    private var listener: BrowserCallbacks? = null
    // Set by the first press (back, share, navigation) so that one is forwarded until the next view update
    internal var finishing = false
    /**
     * Needed by openOutsideApplication and showToast, which do nothing while it is null, for
     * example before setContext or after release.
     */
    private var context: Context? = null

    init {
        // The presenter fills both adapter roles, and bindNativeObject hands the adapter to the
        // shared delegate.
        val presenterAdapter = BrowserPresenterAdapter(this, this)
        bindNativeObject(presenterAdapter)

        // Registration is skipped when the SDK holder has no controller.
        SdkHolder.get().sdkController?.addListener(this)

        // Runs against the constructor's view, leaving both buttons disabled, an empty title and
        // reset progress.
        resetState()
    }

    /**
     * The view is cleaned and closed before release, because release sets the view to null.
     */
    override fun onCleanup() {
        view?.cleanUp()
        view?.closeView()
        release()
    }

    /**
     * Unlike destroy, this also drops the view, listener and context.
     */
    override fun release() {
        sharedDelegate.destroy()
        view = null
        listener = null
        context = null
    }

    /**
     * Delegate, listener and view are told synchronously, while the final closeView runs in a
     * coroutine that reads the view only when it starts, so a release in between skips it.
     */
    override fun onCloseClicked() {
        sharedDelegate.notifyClose()
        listener?.onClosed()
        view?.hyprMXBrowserClosed()
        launch {
            view?.closeView()
        }
    }

    override fun resetState() {
        view?.setBackButtonEnabled(false)
        view?.setForwardButtonEnabled(false)
        view?.setTitleText("")
        view?.resetProgress()
    }

    override fun attachView(view: BaseView) {
        // Throws ClassCastException if the given view is not a BrowserView.
        this.view = view as BrowserView
    }

    override fun onPermissionResult(permissionResults: java.util.ArrayList<PermissionResult>, requestCode: Int) {
        sharedDelegate.notifyPermissionResponse(permissionResults, requestCode)
    }

    /**
     * Parsing happens only when a view exists: for example, a JSON array of two permission strings
     * becomes a two-element array passed with the same request code, while malformed JSON throws
     * JSONException.
     */
    override suspend fun permissionRequest(permissionsJson: String, requestCode: Int) {
        withContext(Dispatchers.Main) {
            view?.run {
                val result = JSONArray(permissionsJson)
                val permissions =
                        (0 until result.length())
                                .map(result::getString)
                                .toTypedArray()

                askPermissions(permissions, requestCode)
            }
        }
    }

    /**
     * A repeated press is ignored while finishing is set.
     */
    override fun onBackButtonPressed() {
        if (!finishing) {
            finishing = true
            sharedDelegate.notifyBackButtonPressed()
        }
    }

    override suspend fun captureImage() {
        withContext(Dispatchers.Main) {
            view?.captureImage()
        }
    }
    override fun getViewModelId(): String {
        return sharedDelegate.getViewModelId()
    }
    override fun setContext(context: Context) {
        this.context =  context
    }

    override suspend fun storePicture(picture: String) {
        withContext(Dispatchers.Main) {
            view?.savePicture(picture)
        }
    }
    override fun hideBrowser() {
        sharedDelegate.notifyBrowserReady()
    }
    override fun bindNativeObject(nativeObject: Any) {
        sharedDelegate.bindNativeObject(nativeObject)
    }

    override suspend fun openOutsideApplication(url: String) {
        withContext(Dispatchers.Main) {
            context?.let {
                // The listener hears of completion only when openUrl reports success.
                if (openUrl(it , url)) {
                    listener?.onActionCompleted()
                }
            }
        }
    }

    /**
     * Takes the same close path as the close button, but on the main thread.
     */
    override suspend fun closeBrowser() {
        withContext(Dispatchers.Main) {
            onCloseClicked()
        }
    }

    override fun destroy() {
        sharedDelegate.destroy()
    }

    override fun setListener(listener: BrowserCallbacks) {
        this.listener = listener
    }

    override suspend fun createCalendarEvent(eventData: String) {
        withContext(Dispatchers.Main) {
            view?.createCalendarEvent(eventData)
        }
    }

    /**
     * Closes and releases the screen without notifying the delegate or listener of a close.
     */
    override suspend fun displayError(message: String) {
        withContext(Dispatchers.Main) {
            Logger.e("Dislay error occured while displaying the browser: $message")
            view?.closeView()
            release()
        }
    }

    override fun onSharePressed() {
        if (!finishing) {
            finishing = true
            sharedDelegate.notifySharePressed()
        }
    }

    override fun sendEvent(event: String) {
        lifecycleObserver.sendEvent(event)
    }

    override fun imageCaptured(imagePath: String?) {
        sharedDelegate.imageCaptured(imagePath)
    }

    override fun onNavigateBackPressed() {
        if (!finishing) {
            finishing = true
            sharedDelegate.notifyNavigateBackPressed()
        }
    }

    override fun onNavigateForwardPressed() {
        if (!finishing) {
            finishing = true
            sharedDelegate.notifyNavigateForwardPressed()
        }
    }

    override suspend fun showToast(resId: Int) {
        // The text comes from the context's resources, so nothing is shown without a context.
        withContext(Dispatchers.Main) { context?.let { Toast.makeText(it, it.getString(resId), Toast.LENGTH_SHORT).show() } }
    }

    override suspend fun openShareSheet(shareText: String) {
        withContext(Dispatchers.Main) {
            view?.openShareSheet(shareText)
            // Clearing the flag here lets the next press be forwarded again once the share sheet
            // has been opened.
            finishing = false
        }
    }

    override suspend fun setBackButtonEnabled(enabled: Boolean) {
        // The update object receives the presenter so that it can act on its view.
        withContext(Dispatchers.Main) { BackButtonUpdate(enabled, this@HyprMXBrowserPresenter).update() }
    }

    override suspend fun setForwardButtonEnabled(enabled: Boolean) {
        withContext(Dispatchers.Main) { ForwardButtonUpdate(enabled, this@HyprMXBrowserPresenter).update() }
    }

    override suspend fun setHeader(header: String) {
        withContext(Dispatchers.Main) { TitleUpdate(header, this@HyprMXBrowserPresenter).update() }
    }

    override suspend fun webViewLoadStarted(url: String) {
        // Unlike the other updates, this one is built without the presenter.
        withContext(Dispatchers.Main) { WebViewLoadStartedUpdate(url).update() }
    }

    override fun getListener(): BrowserCallbacks? {
        return listener
    }
}
