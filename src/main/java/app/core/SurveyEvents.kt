/*
 * Routes each StateEvent to the host's matching listener in PollfishListeners. A listener left
 * null turns its event into a no-op. Only SurveyReceived and SurveyCompleted carry a SurveyInfo,
 * passed on unchanged.
 */
package app.core

import app.survey.PollfishListeners
import app.survey.StateEvent

/** Hands the survey part's events to the host's listeners. */
class SurveyEvents(val listeners: PollfishListeners) {
    companion object {
        /**
         * Lets Java callers write SurveyEvents.onStateEvent without going through Companion.
         */
        @JvmStatic
        fun onStateEvent(events: SurveyEvents, event: StateEvent) {
            val listeners = events.listeners
            when (event) {
                StateEvent.Opened -> listeners.openedListener?.onOpened()
                StateEvent.Closed -> listeners.closedListener?.onClosed()
                is StateEvent.SurveyReceived -> listeners.surveyReceivedListener?.onSurveyReceived(event.surveyInfo)
                is StateEvent.SurveyCompleted -> listeners.surveyCompletedListener?.onSurveyCompleted(event.surveyInfo)
                StateEvent.SurveyNotAvailable -> listeners.surveyNotAvailableListener?.onSurveyNotAvailable()
                StateEvent.UserNotEligible -> listeners.userNotEligibleListener?.onUserNotEligible()
                StateEvent.UserRejectedSurvey -> listeners.userRejectedSurveyListener?.onUserRejectedSurvey()
            }
        }
    }
}
