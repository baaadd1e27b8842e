package app.survey

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import app.functions.NoArgFunction

/** What shows the survey: its open state for the overlay, and full screen for the page's video. */
interface FullscreenHost {
    fun enterFullscreen()

    fun exitFullscreen()

    /** True when the survey is to be shown. */
    fun observable(): ObservableValue<Boolean>

    fun state(): State

    sealed class State {
        data object Open : State()

        data object Closed : State()
    }
}

/** What the video container works for: the survey's colours, the full-screen switch and error reports. */
interface AdController {
    val surveyConfig: SurveyConfig?
    val events: ObservableValue<Boolean>

    fun report(type: ErrorReport.ReportLevel, failure: Result.Failure)

    fun post(failure: Result.Failure)
}

interface InputHandler {
    fun onCommit()

    fun onEditorAction()
}

interface DialogPresenter {
    fun showDialog(title: String, message: String, secondLabel: String, firstLabel: String, onSecond: NoArgFunction<Unit>?, onFirst: NoArgFunction<Unit>?)
}

/** Where the survey view's steps report failures: the log. */
class SurveyViewModel(private val logger: Logger = LogSink()) {
    /**
     * Failures are only logged; nothing is shown to the user.
     */
    fun emit(failure: Result.Failure) = logger.log(ErrorReport.ReportLevel.ERROR, "survey view: $failure", failure)
}

/** Runs the block on the main thread: now when on it, else posted. */
fun runOnMain(block: () -> Unit) {
    // On the main thread it runs inline, before the caller goes on; from other threads it runs
    // later.
    if (Looper.myLooper() == Looper.getMainLooper()) block() else Handler(Looper.getMainLooper()).post(block)
}

object ViewUtils {
    /** Runs the block once the view is attached to a window (now if it is). */
    fun runWhenAttached(view: View, block: () -> Unit) {
        // block returns Unit, so this runs it and ends here.
        if (view.isAttachedToWindow) return block()
        view.addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                // Removed first, so the block runs once even if the view is attached again.
                view.removeOnAttachStateChangeListener(this)
                block()
            }

            override fun onViewDetachedFromWindow(v: View) {}
        })
    }
}

object ContextUtils {
    /**
     * Always posted, even from the main thread, so the block runs after the current work.
     */
    fun runWith(context: Context, block: () -> Unit) = Handler(context.mainLooper).post(block)
}

/** The survey of this start in a panel or on the overlay screen. */
object PanelUtils {
    /**
     * Returns null when no survey has been received.
     */
    fun attach(panel: ViewGroup): SurveyView? = SurveySdk.manager.attachTo(panel)

    /**
     * Posted to the context's main looper, so it can be called from any thread.
     */
    fun close(context: Context) = ContextUtils.runWith(context) { SurveySdk.manager.close() }
}
