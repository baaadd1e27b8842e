/*
 * Single-method interfaces, so a caller can pass a lambda for each survey event, and SurveyEvents
 * calls the matching one. Only the received event may carry a null SurveyInfo.
 */
package app.callback

import app.model.SurveyInfo

/** The host's listeners for the survey part, one an event. */
fun interface OpenedListener {
    fun onOpened()
}

fun interface ClosedListener {
    fun onClosed()
}

fun interface SurveyCompletedListener {
    fun onSurveyCompleted(surveyInfo: SurveyInfo)
}

fun interface SurveyReceivedListener {
    fun onSurveyReceived(surveyInfo: SurveyInfo?)
}

fun interface SurveyNotAvailableListener {
    fun onSurveyNotAvailable()
}

fun interface UserNotEligibleListener {
    fun onUserNotEligible()
}

fun interface UserRejectedSurveyListener {
    fun onUserRejectedSurvey()
}
