/*
 * Shows a short toast with the store-picture-failed message by switching to the main dispatcher
 * and then building the toast through a private helper.
 */
package app.util

import android.content.Context
import android.widget.Toast
import com.hyprmx.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class DefaultFailureToastHandler: FailureToastHandler {

    override suspend fun showFailureToast(context: Context) {
        // Toasts must be created on the main thread, so callers running on the IO dispatcher, such
        // as picture storing, can call this directly.
        withContext(Dispatchers.Main) {
            ShowFailureToastTask(context).execute()
        }
    }

    private class ShowFailureToastTask(private val context: Context) {

        fun execute() {
            Toast.makeText(
                context,
                context.getString(R.string.store_picture_failed),
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
