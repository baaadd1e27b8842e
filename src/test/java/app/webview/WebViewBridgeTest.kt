/*
 * Wires a real JsBridge between a preloaded web view, a script engine and a recording view model,
 * then drives it from each side. Script commands load pages, the navigation and chrome clients
 * report page events, errors, crashes, dialogs and file choosers, and page JavaScript interfaces
 * forward messages. The view model records every invokeMethodWithArgs call and answers from a map
 * keyed by method name. A test therefore steers the bridge by setting an answer before the call
 * that reads it. Coroutines use an unconfined scope, so forwarded work starts in the calling
 * thread.
 */
package app.webview

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.content.pm.PackageInfo
import android.net.Uri
import android.os.Looper
import android.view.View
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import app.jsbridge.AdJsInterface
import app.jsbridge.MraidJsInterface
import app.lifecycle.LifecycleProxy
import app.util.NativeEventBridge
import js.JsEngineFactory
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowJsResult
import org.robolectric.shadows.ShadowWebView
import presentation.EventPublisher

@RunWith(RobolectricTestRunner::class)
class WebViewBridgeTest {
    /** The view model, recorded: each call's name and arguments; answers by name. */
    private class RecordingViewModel : EventPublisher {
        /**
         * Each entry is a method name with its argument map, null for calls made through
         * invokeMethod.
         */
        val calls = mutableListOf<Pair<String, Map<String, Any?>?>>()
        /**
         * Names without an entry answer null; the configuration string is preset so a read of it
         * yields "{}" rather than null.
         */
        val answers = mutableMapOf<String, Any?>("getWebViewConfigurationString" to "{}")
        private var id = "vm1"
        override fun getId() = id
        override fun setId(newId: String) { id = newId }
        override fun attachScope(scope: CoroutineScope) {}
        override fun destroy() {}
        override fun <T> getProperty(name: String): T? = null
        override fun invokeMethod(method: String): Any? = invokeMethodWithArgs(method, null)
        override fun invokeMethodWithArgs(method: String, arguments: Map<String, Any?>?): Any? {
            calls += method to arguments
            return answers[method]
        }
        override fun onMessage(message: Any) {}
        /**
         * Returns the arguments of the latest call with that name; throws NoSuchElementException
         * when the name was never called.
         */
        fun args(name: String) = calls.last { it.first == name }.second
    }

    private val activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    private val viewModel = RecordingViewModel()
    private val view = PreloadedWebView(activity)
    private val engine = JsEngineFactory.create()
    private val bridge: JsBridge

    init {
        // As the component factory builds the renderer and the web view binds it (updatePresenter).
        val scope = CoroutineScope(Dispatchers.Unconfined)
        // The id "vm1" matches the view model's initial id.
        bridge = JsBridge(view, "vm1", engine, scope, viewModel,
            NativeEventBridge(viewModel, scope), LifecycleProxy(viewModel, scope), WebViewEventForwarder(viewModel))
        // The bridge must exist before it can be set as the view's listener and wrapped by both
        // clients; the activity is attached last.
        view.listener = bridge
        view.webView.webViewClient = NavigationClient(bridge)
        view.webView.webChromeClient = WebViewChromeClient(bridge)
        view.containingActivity = activity
    }

    /**
     * A getter, so each use fetches the shadow of the current web view.
     */
    private val shadowWebView get() = shadowOf(view.webView)

    @Test
    fun scriptCommandsLoadTheWebView() {
        // Exposes the bridge to script under the name webView.
        engine.addJavascriptInterface("webView", bridge)
        engine.evaluate("webView.setUrl('https://x')")
        // setUrl both loads the URL and records it as currentUrl.
        assertEquals("https://x", shadowWebView.lastLoadedUrl)
        assertEquals("https://x", view.currentUrl)

        // setAdHtml takes a JSON string; its baseUrl and data reach loadDataWithBaseURL, and the
        // view model hears onLoadData.
        engine.evaluate("""webView.setAdHtml('{"baseUrl":"https://b","data":"<p>hi</p>","mimeType":"text/html","encoding":"utf-8"}')""")
        val loaded = shadowWebView.lastLoadDataWithBaseURL
        assertEquals("https://b", loaded.baseUrl)
        assertEquals("<p>hi</p>", loaded.data)
        assertTrue(viewModel.calls.any { it.first == "onLoadData" })
    }

    @Test
    fun pageStartAndNavigationDecisions() {
        NavigationClient(bridge).onPageStarted(view.webView, "https://p", null)
        // The page start reaches the view model as a map holding only the url.
        assertEquals(mapOf("url" to "https://p"), viewModel.args("onPageStarted"))

        viewModel.answers["urlNavigationAttempt"] = """{"decision":"NAVIGATION_BLOCKED"}"""
        // With a blocked decision, handleFlag returns true and nothing is loaded.
        assertTrue(bridge.handleFlag("https://q", true))
        assertNull(shadowWebView.lastLoadedUrl)

        viewModel.answers["urlNavigationAttempt"] = """{"decision":"NAVIGATION_REDIRECTED","url":"https://r"}"""
        // With a redirected decision it also returns true, and the bridge loads the decision's url
        // instead.
        assertTrue(bridge.handleFlag("https://q", true))
        assertEquals("https://r", shadowWebView.lastLoadedUrl)

        viewModel.answers["urlNavigationAttempt"] = """{"decision":"NAVIGATION_ALLOWED"}"""
        // An allowed decision is the only one of the three that returns false.
        assertFalse(bridge.handleFlag("https://q", true))
    }

    @Test
    fun loadErrorAndRendererCrashReachTheViewModel() {
        val client = NavigationClient(bridge)
        // The request is for a subresource, not the main frame, and its error still reaches the
        // view model.
        val request = object : WebResourceRequest {
            override fun getUrl() = Uri.parse("https://p/image.png")
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }
        client.onReceivedError(view.webView, request, object : WebResourceError() {
            override fun getErrorCode() = -2
            override fun getDescription() = "host not found"
        })
        // The numeric error code is sent as its decimal string, so -2 becomes "-2".
        assertEquals(mapOf("errorMessage" to "host not found", "errorCode" to "-2", "url" to "https://p/image.png"),
            viewModel.args("onReceivedError"))

        // The view model's answer to the crash goes back to the web view.
        viewModel.answers["onWebViewCrash"] = false
        // onRenderProcessGone returns whatever onWebViewCrash answers; with a null detail, both
        // false and true pass through unchanged.
        assertFalse(client.onRenderProcessGone(view.webView, null))
        viewModel.answers["onWebViewCrash"] = true
        assertTrue(client.onRenderProcessGone(view.webView, null))
    }

    @Test
    fun pageBridgesReachTheViewModel() {
        // Loading a URL registers the page interfaces that are fetched from the shadow below.
        bridge.setUrl("https://x")
        (shadowWebView.getJavascriptInterface("AndroidOfferViewerJavascriptInterface") as AdJsInterface).setClosable(true)
        // Each interface call becomes one onJSMessage holding the method name and its argument as
        // text, so true becomes "true".
        assertEquals(mapOf("name" to "setClosable", "body" to "true"), viewModel.args("onJSMessage"))
        (shadowWebView.getJavascriptInterface("mraidJSInterface") as MraidJsInterface).open("https://o")
        assertEquals(mapOf("name" to "open", "body" to "https://o"), viewModel.args("onJSMessage"))
    }

    @Test
    fun alertShowsOneButtonAndConfirmTwo() {
        // A true answer lets the dialog be shown; the same answer serves the alert and the confirm
        // below.
        viewModel.answers["javaScriptAlertAttempt"] = true
        val confirmed = mutableListOf<Boolean>()
        // Both receivers append the result they get, so confirmed lists results in the order they
        // arrive.
        val alertResult = JsResult(JsResult.ResultReceiver { confirmed += it.result })
        val confirmResult = JsResult(JsResult.ResultReceiver { confirmed += it.result })
        val chrome = WebViewChromeClient(bridge)

        assertTrue(chrome.onJsAlert(view.webView, "https://p", "hello", alertResult))
        // Alerts ask with showCancel false, and the dialog hides its negative button.
        assertEquals(false, viewModel.args("javaScriptAlertAttempt")!!["showCancel"])
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // Idling runs the click handling posted to the main looper before the result is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(listOf(true), confirmed)

        // Back or a touch outside cancels the alert too.
        val backResult = JsResult(JsResult.ResultReceiver {})
        chrome.onJsAlert(view.webView, "https://p", "again", backResult)
        // The alert's JsResult ends up cancelled rather than confirmed.
        ShadowAlertDialog.getLatestAlertDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(Shadow.extract<ShadowJsResult>(backResult).wasCancelled())

        assertTrue(chrome.onJsConfirm(view.webView, "https://p", "sure?", confirmResult))
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        // Confirm dialogs keep the negative button visible.
        assertEquals(View.VISIBLE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).visibility)
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        // Robolectric's JsResult records a cancel instead of calling the receiver.
        assertTrue(Shadow.extract<ShadowJsResult>(confirmResult).wasCancelled())
    }

    @Test
    fun capturedImageReachesOnlyAChooserTheViewModelTook() {
        val chosen = mutableListOf<List<Uri>?>()
        val chrome = WebViewChromeClient(bridge)
        val params = object : WebChromeClient.FileChooserParams() {
            override fun getMode() = MODE_OPEN
            override fun getAcceptTypes() = arrayOf("image/*")
            override fun isCaptureEnabled() = true
            override fun getTitle(): CharSequence? = null
            override fun getFilenameHint(): String? = null
            override fun createIntent() = Intent()
        }
        // With a false answer, onShowFileChooser returns false and the callback gets nothing.
        viewModel.answers["openFileChooser"] = false
        assertFalse(chrome.onShowFileChooser(view.webView, ValueCallback { chosen += it?.toList() }, params))
        viewModel.answers["openFileChooser"] = true
        // With a true answer the callback is held until an image is captured.
        assertTrue(chrome.onShowFileChooser(view.webView, ValueCallback { chosen += it?.toList() }, params))
        bridge.imageCaptured("file:///photo.jpg")
        // There is one entry only: the captured URI went to the held callback, and the refused
        // callback was never called.
        assertEquals(listOf(listOf(Uri.parse("file:///photo.jpg"))), chosen)
    }

    @Test
    fun availabilityFollowsTheWebViewPackage() {
        // Without a web view package the client reports itself unavailable; with any package name
        // it is available.
        ShadowWebView.setCurrentWebViewPackage(null)
        assertFalse(WebClientFactory.create().isAvailable(activity))
        ShadowWebView.setCurrentWebViewPackage(PackageInfo().apply { packageName = "com.android.webview" })
        assertTrue(WebClientFactory.create().isAvailable(activity))
    }
}
