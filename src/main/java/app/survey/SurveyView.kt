package app.survey

import android.annotation.SuppressLint
import android.content.Context
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import android.view.inputmethod.InputMethodManager
import android.webkit.JavascriptInterface
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ProgressBar
import android.widget.VideoView

/**
 * The survey page. The page talks back through the object SurveyBridge; its full-screen video goes
 * through the video container.
 */
@SuppressLint("SetJavaScriptEnabled", "ViewConstructor")
class SurveyView(context: Context, private val manager: SurveyManager, eventBus: EventBus) : WebView(context), InputHandler {
    /**
     * Made before the container, since property initializers run in order and the container takes
     * the player.
     */
    private val player = VideoPlayer(context)
    private val videoContainer = VideoContainer(context, player, manager, eventBus)

    init {
        settings.javaScriptEnabled = true
        // Hands the page's full-screen video to the player.
        webChromeClient = FullscreenVideoClient(manager, player)
        // The page calls the bridge by the global name SurveyBridge, so renaming it breaks the
        // page's calls.
        addJavascriptInterface(Bridge(), "SurveyBridge")
    }

    /** What the page can ask for. */
    inner class Bridge {
        /**
         * Bridge calls arrive on a WebView background thread, so each one posts its work to the
         * main thread.
         */
        @JavascriptInterface
        fun complete() = runOnMain { manager.end(OverlayEvent.Completed, StateEvent.SurveyCompleted(manager.survey!!.toSurveyInfo())) }

        @JavascriptInterface
        fun reject() = runOnMain { manager.end(OverlayEvent.Rejected, StateEvent.UserRejectedSurvey) }

        @JavascriptInterface
        fun notEligible() = runOnMain { manager.end(StateEvent.UserNotEligible) }

        @JavascriptInterface
        fun close() = runOnMain { manager.end() }
    }

    /**
     * Null when the WebView offers no connection. Otherwise it is wrapped so commits and editor
     * actions reach this view.
     */
    override fun onCreateInputConnection(outAttrs: EditorInfo): InputConnection? =
        super.onCreateInputConnection(outAttrs)?.let { ImeConnection(it, this) }

    /** A chosen completion or the keyboard's action key ends the typing: the keyboard goes. */
    override fun onCommit() = hideKeyboard()

    override fun onEditorAction() = hideKeyboard()

    private fun hideKeyboard() {
        (context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(windowToken, 0)
    }

    /**
     * The listeners go before super.destroy, while the view still stands.
     */
    override fun destroy() {
        videoContainer.unregisterListeners()
        super.destroy()
    }
}

/** The page's full-screen video: the view the page hands over, in this frame. */
class VideoPlayer(context: Context) : FrameLayout(context) {
    val pollfishLoadingView = ProgressBar(context)

    /**
     * A view has at most one parent, so detaching it lets the loading view be added to another
     * frame.
     */
    fun prepareLoadingView() {
        (pollfishLoadingView.parent as? FrameLayout)?.removeView(pollfishLoadingView)
    }

    fun show(view: View?) {
        // Cleared first, so the frame holds one child at most; show(null) only clears.
        removeAllViews()
        if (view != null) addView(view, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Does nothing unless the first child is a VideoView.
     */
    fun start() {
        (getChildAt(0) as? VideoView)?.start()
    }

    fun release() = removeAllViews()
}
