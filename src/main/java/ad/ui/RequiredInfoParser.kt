package ad.ui

import app.util.Result
import org.json.JSONException
import org.json.JSONObject

/** One item of the required-information form: the answer's name and its type (RequiredInfoTypes). */
class RequiredInfoParser(val name: String, val type: Int) {
    companion object {
        fun fromJson(json: String): Result<RequiredInfoParser> = try {
            val item = JSONObject(json)
            Result.Success(RequiredInfoParser(item.getString("name"), RequiredInfoTypes.parseType(item.getString("type"))))
        } catch (e: JSONException) {
            Result.Failure("Exception parsing required information item.", 1, e)
        } catch (e: IllegalArgumentException) {
            Result.Failure("Unknown required information type.", 1, e)
        }
    }
}
