package browser

import android.app.Activity
import android.content.Context
import android.content.Intent
import core.ImageCaptureCallback

/** Captures or picks an image for the ad and hands back the result of the activity it started. */
interface ImageCaptureController {
    fun showImageChooser(activity: Activity)

    /**
     * data is nullable, as an activity result may come back without an Intent.
     */
    suspend fun processActivityResult(context: Context, requestCode: Int, resultCode: Int, data: Intent?, imageCapture: ImageCaptureCallback)
}
