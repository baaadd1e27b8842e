/*
 * Parses a JSON array of permission names and asks the system to request them for the controller's
 * activity under the given request code.
 */
package app.controller

import androidx.core.app.ActivityCompat
import org.json.JSONArray

internal suspend fun requestPermissions(
        controller: com.hyprmx.android.sdk.activity.HyprMXBaseViewController,
        json: String,
        requestCode: Int
    ) {
        // Input that is not a JSON array makes this throw a JSONException.
        val permissionsArray = JSONArray(json)
        val permissions = mutableListOf<String>()

        for (i in 0 until permissionsArray.length()) {
            val permission = permissionsArray.getString(i)
            permissions.add(permission)
        }
        ActivityCompat.requestPermissions(controller.activity, permissions.toTypedArray(), requestCode)
    }
