package app.survey

import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.RelativeLayout
import com.pollfish.internal.PollfishOverlayActivity

/**
 * Owns the survey of this start: fetches it through the registry's request forwarder and tells the
 * bus whether one was received; shows it (the overlay controller puts it on the overlay screen or
 * in the host's panel), ends and hides it; switches the page's video to full screen.
 */
class SurveyManager(private val eventBus: EventBus, private val configuration: SdkConfiguration) : FullscreenHost, AdController {
    /** The server's answer; null when there is no survey. */
    val response = ObservableValue<SurveyConfig>()

    var survey: SurveyConfig? = null
    var webView: SurveyView? = null
    var surveyPanelContainer: ViewGroup? = null
    val viewModel = SurveyViewModel()
    private var panel: RelativeLayout? = null
    private var background: View? = null
    private var state: FullscreenHost.State = FullscreenHost.State.Closed
    private val open = ObservableValue(false)
    override val events = ObservableValue(false)
    override val surveyConfig: SurveyConfig? get() = survey

    init {
        // Registered at construction, so every response value reaches the adapter.
        response.addListener(StateListenerAdapter(this))
    }

    fun fetch() = AppRunner.getOrCreateInstance().runAsync(
        { AppComponents.getRequestForwarder().fetch(it) }, Request(configuration)
    ) { result ->
        if (result is Result.Failure) LogSink().log(ErrorReport.ReportLevel.ERROR, "survey request failed: $result", result)
        // A failure, or an answer whose containsSurvey is false or null, sets null.
        response.setValue((result as? Result.Success)?.value?.takeIf { it.containsSurvey == true })
    }

    /** Asks for the received survey to be shown. */
    fun show() {
        // With no survey received, show does nothing and open stays false.
        if (survey == null) return
        state = FullscreenHost.State.Open
        open.setValue(true)
    }

    /** Puts a new survey view with the survey's page into the container. */
    fun attachTo(container: ViewGroup): SurveyView? {
        val survey = survey ?: return null
        RemoveViewsAction(this).invoke()
        val context = container.context
        // parseColor throws on a malformed colour; a missing field defaults to #FFFFFF.
        background = View(context).apply { setBackgroundColor(Color.parseColor(survey.backgroundColor)) }
        panel = RelativeLayout(context)
        // The background is added before the panel, so the panel draws on top of it.
        container.addView(background, MATCH_PARENT, MATCH_PARENT)
        container.addView(panel, MATCH_PARENT, MATCH_PARENT)
        surveyPanelContainer = container
        webView = SurveyView(context, this, eventBus).apply {
            layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT)
            // The content is the page's HTML text, not a URL.
            loadDataWithBaseURL(null, survey.content, "text/html", "UTF-8", null)
        }
        // panel was set a few lines above on this thread.
        AddWebViewAction(panel!!, this).invoke()
        // Opened is published on every attach, whatever state show left.
        eventBus.publish(StateEvent.Opened)
        return webView
    }

    fun panelLayout(): View? = panel

    fun backgroundLayout(): View? = background

    fun detachWebView(view: SurveyView) {
        (view.parent as? ViewGroup)?.removeView(view)
        // Removed from its parent before destroy; webView is cleared so it is not reused.
        view.destroy()
        webView = null
    }

    /** The page's end: its events, then the survey closes. */
    fun end(vararg pageEvents: Event) {
        // The page's events go out in the order given, before OverlayEvent.Closed.
        pageEvents.forEach { eventBus.publish(it) }
        eventBus.publish(OverlayEvent.Closed)
    }

    /** Takes the survey off the screen: the overlay screen closes, a panel is emptied. */
    fun close() {
        // The context is taken before the views are removed and the container is cleared.
        val screen = surveyPanelContainer?.context
        RemoveViewsAction(this).invoke()
        surveyPanelContainer = null
        // Only an open survey changes state, so a second close publishes no second Closed.
        if (state == FullscreenHost.State.Open) {
            state = FullscreenHost.State.Closed
            open.setValue(false)
            eventBus.publish(StateEvent.Closed)
        }
        (screen as? PollfishOverlayActivity)?.finish()
    }

    /** Closes the survey and tells the server it was hidden. */
    fun hide() {
        // The close is run on the main thread, and the hide request goes out on the runner without
        // waiting for it.
        runOnMain { close() }
        AppRunner.getOrCreateInstance().runAsync(
            { RequestExecutor(Persistence()).execute(it) }, SurveyHiddenParams(configuration)
        ) { result ->
            if (result is Result.Failure) LogSink().log(ErrorReport.ReportLevel.ERROR, "hide request failed: $result", result)
        }
    }

    override fun observable() = open

    override fun state() = state

    /**
     * true means full screen; the video container observes this value.
     */
    override fun enterFullscreen() = events.setValue(true)

    override fun exitFullscreen() = events.setValue(false)

    override fun report(type: ErrorReport.ReportLevel, failure: Result.Failure) = LogSink().log(type, "survey video: $failure", failure)

    override fun post(failure: Result.Failure) = viewModel.emit(failure)

    companion object {
        @JvmStatic
        fun handleResponse(manager: SurveyManager, survey: SurveyConfig) {
            // survey is set before the event is published, so listeners that read it see the new
            // one.
            manager.survey = survey
            manager.eventBus.publish(StateEvent.SurveyReceived(survey.toSurveyInfo()))
        }

        @JvmStatic
        fun handleMissingResponse(manager: SurveyManager) {
            manager.survey = null
            manager.eventBus.publish(StateEvent.SurveyNotAvailable)
        }
    }
}
