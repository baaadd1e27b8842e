/*
 * Builds a browser presenter through the component factory over a minimal script
 * ViewModelController that records invokes and keeps native objects by id. Script calls on that
 * native object reach the recording view, and presses on the presenter reach the script as
 * invokes. Coroutines run unconfined, and the main looper is idled after each burst so posted work
 * is done before the checks.
 */
package browser

import android.os.Looper
import js.JsEngineFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import presentation.AdComponentFactoryImpl

@RunWith(RobolectricTestRunner::class)
class BrowserPresenterTest {
    private val shown = mutableListOf<String>()

    /** Records what the presenter asks of its screen. */
    private val view = object : BrowserView {
        override fun setBackButtonEnabled(enabled: Boolean) { shown += "back $enabled" }
        override fun setForwardButtonEnabled(enabled: Boolean) { shown += "forward $enabled" }
        override fun setTitleText(title: String) { shown += "title $title" }
        override fun resetProgress() {}
        override fun cleanUp() {}
        override fun closeView() { shown += "closeView" }
        override fun hyprMXBrowserClosed() { shown += "closed" }
        override fun askPermissions(permissions: Array<String>, requestCode: Int) { shown += "ask ${permissions.toList()} $requestCode" }
        override fun captureImage() {}
        override fun savePicture(url: String) {}
        override fun createCalendarEvent(data: String) {}
        override fun openShareSheet(text: String) {}
    }

    @Test
    fun permissionRequestPressGuardAndCloseReachTheirEnds() {
        val engine = JsEngineFactory.create()
        engine.load(
            """
            var calls = [], native = {};
            var ViewModelController = {
              getProperty: function (id, name) { return null; },
              invoke: function (id, method, args) { calls.push(id + ' ' + method); return null; },
              setNativeObject: function (id, object) { native[id] = object; }
            };
            """
        )
        // Creating the presenter registers its native object through setNativeObject, which the
        // script then reads as native.vm1.
        val presenter = AdComponentFactoryImpl(engine, CoroutineScope(Dispatchers.Unconfined)).createBrowserPresenter(view, "vm1")
        presenter.setListener(object : BrowserCallbacks {
            override fun onPresented() {}
            override fun onClosed() { shown += "listener closed" }
            override fun onActionCompleted() {}
        })
        // Clears whatever creation asked of the view, so only the steps below are compared.
        shown.clear()
        // The permissions arrive as a JSON array string, and request code 7 is passed on to
        // askPermissions.
        engine.evaluate("native.vm1.permissionRequest('[\"android.permission.CAMERA\"]', 7);")
        shadowOf(Looper.getMainLooper()).idle()
        // A press waits for the script's next view update before another one is sent.
        presenter.onNavigateBackPressed()
        // This second press is dropped, so calls holds a single onNavigateBackPressed.
        presenter.onNavigateBackPressed()
        presenter.onCloseClicked()
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("vm1", presenter.getViewModelId())
        // On close the listener is notified first, then the view's closed callback, then
        // closeView.
        assertEquals(
            listOf("ask [android.permission.CAMERA] 7", "listener closed", "closed", "closeView"),
            shown,
        )
        assertEquals("vm1 onNavigateBackPressed,vm1 onClose", engine.evaluateWithResult("calls.join()"))
    }
}
