/*
 * Forwards each browser interface callback to a presenter by launching a coroutine in a supplied
 * scope. The presenter is held only weakly, so this adapter never keeps it alive, and calls
 * arriving after it is collected are silently dropped. Every method follows the same pattern:
 * launch, dereference, then call the matching presenter method with unchanged arguments.
 */
package browser

import java.lang.ref.WeakReference
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class BrowserPresenterAdapter(presenter: BrowserPresenter, private val scope: CoroutineScope) : BrowserNativeInterface,
    CoroutineScope {

    /**
     * Once the presenter is garbage collected, get() returns null and each forwarded call becomes
     * a no-op.
     */
    private val presenterRef = WeakReference(presenter)

    /**
     * Borrowing the scope's context makes every launch run on that scope's dispatcher and be
     * cancelled when its Job is cancelled.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    override fun captureImage() {
        launch {
            // The reference is read when the coroutine runs, not when captureImage is called, so
            // collection in between also drops the call.
            presenterRef.get()?.captureImage()
        }
    }

    override fun closeBrowser() {
        launch {
            presenterRef.get()?.closeBrowser()
        }
    }

    override fun createCalendarEvent(data: String) {
        launch {
            presenterRef.get()?.createCalendarEvent(data)
        }
    }

    override fun displayError(message: String) {
        launch {
            presenterRef.get()?.displayError(message)
        }
    }

    override fun openOutsideApplication(url: String) {
        launch {
            presenterRef.get()?.openOutsideApplication(url)
        }
    }

    override fun openShareSheet(data: String) {
        launch {
            presenterRef.get()?.openShareSheet(data)
        }
    }

    override fun permissionRequest(permissions: String, requestCode: Int) {
        launch {
            presenterRef.get()?.permissionRequest(permissions, requestCode)
        }
    }

    override fun setBackButtonEnabled(enabled: Boolean) {
        launch {
            presenterRef.get()?.setBackButtonEnabled(enabled)
        }
    }

    override fun setForwardButtonEnabled(enabled: Boolean) {
        launch {
            presenterRef.get()?.setForwardButtonEnabled(enabled)
        }
    }

    override fun setHeader(header: String) {
        launch {
            presenterRef.get()?.setHeader(header)
        }
    }

    override fun showToast(messageId: Int) {
        launch {
            presenterRef.get()?.showToast(messageId)
        }
    }

    override fun storePicture(url: String) {
        launch {
            presenterRef.get()?.storePicture(url)
        }
    }

    override fun webViewLoadStarted(url: String) {
        launch {
            presenterRef.get()?.webViewLoadStarted(url)
        }
    }
}
