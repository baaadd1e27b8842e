/*
 * Parses a JSON description of a dialog into DialogData, then has the controller's dialog manager
 * present it on the controller's activity.
 */
package app.controller

import ad.ui.DialogData
import app.util.Logger
import app.util.getStringOrNull
import com.hyprmx.android.sdk.activity.HyprMXBaseViewController
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

class ShowDialogContinuation(
    private val controller: HyprMXBaseViewController,
    private val dialogJson: String
) {
    fun execute() {
        Logger.debug("showDialog")

        // parsing errors are logged and the dialog is not shown
        val dialog: DialogData = try {
            val json = JSONObject(dialogJson)

            val title = json.getStringOrNull("title")

            val message = json.getStringOrNull("message")

            val buttonsList: ArrayList<DialogData.Button>?

            val buttonsArray: JSONArray? = json.optJSONArray("buttons")
            // A missing or non-array "buttons" value gives a null list, whereas an empty array
            // gives an empty list.
            buttonsList = if (buttonsArray == null) {
                null
            } else {
                val list = ArrayList<DialogData.Button>()
                val n = buttonsArray.length()
                for (i in 0 until n) {
                    // A non-object element throws JSONException, which abandons the whole dialog
                    // rather than skipping that one button.
                    val buttonObject = buttonsArray.getJSONObject(i)
                    val name = buttonObject.getStringOrNull("name")
                    val script = buttonObject.getStringOrNull("script")
                    list.add(DialogData.Button(name, script))
                }
                list
            }

            DialogData(title, message, buttonsList)
        } catch (e: JSONException) {
            Logger.error("${e.message}")
            // This return leaves execute itself, not just the try expression, so nothing is
            // presented.
            return
        }

        // Presentation is skipped silently once the activity is finishing.
        if (!controller.activity.isFinishing) {
            controller.dialogManager.presentDialog(
                controller.activity,
                dialog
            )
        }
    }
}
