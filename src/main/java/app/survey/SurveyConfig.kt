/*
 * Carries a survey's display, styling and reward settings as one immutable data class. It derives
 * two things from them: a SurveyInfo holding the price and reward figures, and a yes/no intrusion
 * check on the intrusion code. Equality and hashing come from the compiler over all constructor
 * fields. toString is replaced so that intrusion prints through IntrusionNames under a custom
 * label.
 */
package app.survey

import app.model.SurveyInfo

/**
 * All fields are val, so changing a setting needs copy(). The generated equals and hashCode cover
 * every constructor field, including the assets list compared element by element in order.
 */
data class SurveyConfig constructor(
    val containsSurvey: Boolean?,
    val intrusion: Int,
    val widthPercentage: Int,
    val heightPercentage: Int,
    val content: String,
    val surveyId: Int,
    val mobileData: String,
    val indicatorAsset: Asset?,
    val backgroundColor: String,
    val shortSurvey: Boolean,
    val surveyPrice: Int,
    val videoEnabled: Boolean,
    val videoColor: String,
    val closeOnTouch: Boolean,
    val clearCache: Boolean,
    val hasAcceptedTerms: Boolean,
    val hasEmail: Boolean,
    val mediationTopViewBackgroundColor: String,
    val mediationTopViewSeparatorBackgroundColor: String,
    val mediationTopViewTextColor: String,
    val mediationBottomViewBackgroundColor: String,
    val mediationBottomViewSeparatorBackgroundColor: String,
    val mediationBottomViewTextColor: String,
    val mediationTopViewProgressBackgroundColor: String,
    val surveyLengthOfInterview: Int?,
    val surveyIncidenceRate: Int?,
    val surveyClass: String?,
    val rewardName: String?,
    val rewardValue: Int?,
    val errorHtmlContent: String,
    val remainingCompletes: Int?,
    val mediationTopLogoAsset: Asset?,
    val assets: List<Asset>
) {

    /**
     * Arguments are positional, so this order decides which SurveyInfo parameter receives each
     * value. The incidence rate is passed before the length of interview, the reverse of their
     * declaration order here. Nullable fields pass through unchanged, null included.
     */
    internal fun toSurveyInfo() = SurveyInfo(
        surveyPrice, surveyIncidenceRate, surveyLengthOfInterview, surveyClass, rewardName, rewardValue, remainingCompletes
    )

    /**
     * True only for the exact value 2; 0, 1, 3 or any negative value all give false.
     */
    internal fun hasIntrusion() = intrusion == 2

    /**
     * Replaces the generated toString. Intrusion is printed through IntrusionNames.nameOf instead
     * of as a raw number, and the Asset fields and the assets list print through their own
     * toString.
     */
    override fun toString(): String {
        return "PollfishConfiguration(" +
                "containsSurvey=$containsSurvey, " +
                "intrusion=${IntrusionNames.nameOf(intrusion)}, " +
                "widthPercentage=$widthPercentage, " +
                "heightPercentage=$heightPercentage, " +
                "content=$content, " +
                "surveyId=$surveyId, " +
                "mobileData=$mobileData, " +
                "indicatorAsset=$indicatorAsset, " +
                "backgroundColor=$backgroundColor, " +
                "shortSurvey=$shortSurvey, " +
                "surveyPrice=$surveyPrice, " +
                "videoEnabled=$videoEnabled, " +
                "videoColor=$videoColor, " +
                "closeOnTouch=$closeOnTouch, " +
                "clearCache=$clearCache, " +
                "hasAcceptedTerms=$hasAcceptedTerms, " +
                "hasEmail=$hasEmail, " +
                "mediationTopViewBackgroundColor=$mediationTopViewBackgroundColor, " +
                "mediationTopViewSeparatorBackgroundColor=$mediationTopViewSeparatorBackgroundColor, " +
                "mediationTopViewTextColor=$mediationTopViewTextColor, " +
                "mediationBottomViewBackgroundColor=$mediationBottomViewBackgroundColor, " +
                "mediationBottomViewSeparatorBackgroundColor=$mediationBottomViewSeparatorBackgroundColor, " +
                "mediationBottomViewTextColor=$mediationBottomViewTextColor, " +
                "mediationTopViewProgressBackgroundColor=$mediationTopViewProgressBackgroundColor, " +
                "surveyLengthOfInterview=$surveyLengthOfInterview, " +
                "surveyIncidenceRate=$surveyIncidenceRate, " +
                "surveyClass=$surveyClass, rewardName=$rewardName, " +
                "rewardValue=$rewardValue, " +
                "errorHtmlContent=$errorHtmlContent, " +
                "remainingCompletes=$remainingCompletes, " +
                "mediationTopLogoAsset=$mediationTopLogoAsset, " +
                "assets=$assets" +
                ")"
    }
}
