package app.survey

/**
 * Owns the survey of this start: fetches it through the registry's request forwarder, tells the
 * bus whether one was received, and sends the hide request.
 */
class SurveyManager(private val eventBus: EventBus, private val configuration: SdkConfiguration) {
    /** The server's answer; null when there is no survey. */
    val response = ObservableValue<SurveyConfig>()

    var survey: SurveyConfig? = null

    init {
        response.addListener(StateListenerAdapter(this))
    }

    fun fetch() = AppRunner.getOrCreateInstance().runAsync(
        { AppComponents.getRequestForwarder().fetch(it) }, Request(configuration)
    ) { result ->
        if (result is Result.Failure) LogSink().log(ErrorReport.ReportLevel.ERROR, "survey request failed: $result", result)
        response.setValue((result as? Result.Success)?.value?.takeIf { it.containsSurvey == true })
    }

    fun hide() = AppRunner.getOrCreateInstance().runAsync(
        { RequestExecutor(Persistence()).execute(it) }, SurveyHiddenParams(configuration)
    ) { result ->
        if (result is Result.Failure) LogSink().log(ErrorReport.ReportLevel.ERROR, "hide request failed: $result", result)
    }

    companion object {
        @JvmStatic
        fun handleResponse(manager: SurveyManager, survey: SurveyConfig) {
            manager.survey = survey
            manager.eventBus.publish(StateEvent.SurveyReceived(survey.toSurveyRequest()))
        }

        @JvmStatic
        fun handleMissingResponse(manager: SurveyManager) {
            manager.survey = null
            manager.eventBus.publish(StateEvent.SurveyNotAvailable)
        }
    }
}
