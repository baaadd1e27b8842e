/*
 * Survey request with a fixed path and an empty body; only the configuration varies.
 */
package app.survey

data class SurveyHiddenParams(
    override val configuration: SdkConfiguration
) : SurveyParams {

    override val path: String
        get() =  "/v2/device/set/survey/hidden"

    override fun getBody(): String = ""

}
