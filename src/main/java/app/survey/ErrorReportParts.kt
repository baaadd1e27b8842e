package app.survey

/** The parts of an ErrorReport beside the device and the user. */
class OsInfo

class AppInfo

class ThrowableInfo

class Tags

class ExceptionEntry

/** Names of the 1-based environment codes. */
object EnvironmentFormatter {
    /**
     * Codes other than 1 and 2 give the text "null", not a null value.
     */
    fun format(code: Int): String = when (code) {
        1 -> "DEVELOPMENT"
        2 -> "PRODUCTION"
        else -> "null"
    }
}

/** Names of the survey's intrusion codes; only 2 is intrusive (SurveyConfig.hasIntrusion). */
object IntrusionNames {
    /**
     * Codes other than 1 and 2 give the text "null".
     */
    fun nameOf(code: Int): String = when (code) {
        1 -> "NON_INTRUSIVE"
        2 -> "INTRUSIVE"
        else -> "null"
    }
}
