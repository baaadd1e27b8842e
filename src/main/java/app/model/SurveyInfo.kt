package app.model

/** What the host is told about a survey. */
data class SurveyInfo(
    val price: Int?,
    val incidenceRate: Int?,
    val lengthOfInterview: Int?,
    val surveyClass: String?,
    val rewardName: String?,
    val rewardValue: Int?,
    val remainingCompletes: Int?,
)
