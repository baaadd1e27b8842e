package app.survey

import app.model.SurveyInfo

/** What travels on the survey part's event bus. */
sealed interface Event

/** Events for the host's listeners, one a listener. */
sealed class StateEvent : Event {
    data object Opened : StateEvent()

    data object Closed : StateEvent()

    /**
     * The info may be null; SurveyEvents passes it to the host as it is.
     */
    data class SurveyReceived(val surveyInfo: SurveyInfo?) : StateEvent()

    data class SurveyCompleted(val surveyInfo: SurveyInfo) : StateEvent()

    data object SurveyNotAvailable : StateEvent()

    data object UserNotEligible : StateEvent()

    data object UserRejectedSurvey : StateEvent()
}

/** Steps of the survey on screen. */
sealed class OverlayEvent : Event {
    data object Shown : OverlayEvent()

    data object Completed : OverlayEvent()

    data object Rejected : OverlayEvent()

    /**
     * Distinct from StateEvent.Closed: end publishes this one, close publishes StateEvent.Closed.
     */
    data object Closed : OverlayEvent()
}

/**
 * Carries both StateEvent and OverlayEvent; SurveyEvents only maps the StateEvent ones.
 */
interface EventBus {
    fun publish(event: Event)

    fun addListener(listener: ObservableValue.Listener<Event>)

    fun removeListener(listener: ObservableValue.Listener<Event>)

    fun contains(listener: ObservableValue.Listener<Event>): Boolean
}
