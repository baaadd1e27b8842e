package data

import app.util.Result
import app.util.getStringOrNull
import org.json.JSONException
import org.json.JSONObject

/** An event's recurrence, read from the MRAID recurrence keys (`expires` is the last time, `monthsInYear` the months). */
data class CalendarRepeatRule(
    val frequency: String?,
    val interval: Int,
    val daysInWeek: List<Int>,
    val daysInMonth: List<Int>,
    val daysInYear: List<Int>,
    val monthsOfYear: List<Int>,
    val until: String?,
) {
    companion object {
        fun parse(json: String?): Result<CalendarRepeatRule> = try {
            // Missing keys give defaults: interval 0, empty lists and null strings.
            val rule = JSONObject(json ?: "")
            // An array entry that is not a number throws JSONException, so the whole rule fails.
            fun numbers(key: String) = rule.optJSONArray(key)?.let { array -> List(array.length()) { array.getInt(it) } } ?: emptyList()
            Result.Success(
                CalendarRepeatRule(
                    rule.getStringOrNull("frequency"), rule.optInt("interval"), numbers("daysInWeek"), numbers("daysInMonth"),
                    numbers("daysInYear"), numbers("monthsInYear"), rule.getStringOrNull("expires"),
                )
            )
        } catch (e: JSONException) {
            // Always code 0, with the cause kept.
            Result.Failure("Exception parsing repeat rule.", 0, e)
        }
    }
}
