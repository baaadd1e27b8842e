package ad.ui

import app.util.Result
import org.json.JSONException
import org.json.JSONObject

/**
 * One item of the required-information form: the answer's name, its type (RequiredInfoTypes), the
 * label the form shows (the name when "title" is absent) and, for a single-select set, the options.
 */
class RequiredInfoItem(val name: String, val type: Int, val title: String = name, val options: List<LabelValue> = emptyList()) {
    companion object {
        fun fromJson(json: String): Result<RequiredInfoItem> = try {
            val item = JSONObject(json)
            // A missing name or type, or an option without label or value, fails the whole item.
            val name = item.getString("name")
            // Without "options" the list is empty; the !! below runs only when the array exists.
            val options = item.optJSONArray("options")
            Result.Success(
                RequiredInfoItem(
                    name, RequiredInfoTypes.parseType(item.getString("type")), item.optString("title", name),
                    List(options?.length() ?: 0) { options!!.getJSONObject(it).run { LabelValue(getString("label"), getString("value")) } },
                )
            )
        } catch (e: JSONException) {
            // Both failures carry code 1; only the message tells them apart.
            Result.Failure("Exception parsing required information item.", 1, e)
        } catch (e: IllegalArgumentException) {
            Result.Failure("Unknown required information type.", 1, e)
        }
    }
}
