package browser

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Environment
import android.os.Parcelable
import android.provider.MediaStore
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import core.ImageCaptureCallback
import app.util.galleryAddPic
import app.util.Logger
import java.io.File
import java.io.IOException
import java.text.SimpleDateFormat
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Class to control the capturing of an image on an android device.
 * URI of image is stored here as well as the logic necessary to start the image capture as well as
 * any information provided back from the capture.
 *
 */
internal class ImageCapturer : ImageCaptureController {
    /**
     * Set by showImageChooser and read by processActivityResult, which clears both after handling
     * an OK result.
     */
    private var imageUri: String? = null
    private var imagePath: String? = null

    /**
     * This method will launch an image chooser on the given activity. The user will then be allowed to take a photo
     * or select an image. The uri of a taken photo will be stored so that it can be sent when requested by a call
     * to processActivityResult.
     *
     * @param activity The activity used to launch the intent.
     */
    override fun showImageChooser(activity: Activity) {
        val context = activity.applicationContext
        val requestedPermissions = mutableListOf<String>()
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, PackageManager.GET_PERMISSIONS)
        packageInfo.requestedPermissions?.forEach { requestedPermissions.add(it) }
        // Android rejects ACTION_IMAGE_CAPTURE from an app that declares CAMERA without holding
        // it, so the camera is offered unless CAMERA is declared and not granted.
        val cameraAllowed = !(requestedPermissions.contains(Manifest.permission.CAMERA) &&
                ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)
        var cameraIntent: Intent? = null

        if (!cameraAllowed) {
            Logger.e("Unable to create camera intent")
        } else {
            val captureIntent = Intent(MediaStore.ACTION_IMAGE_CAPTURE)
            // A file creation failure drops only the camera option; picking an existing image
            // still works.
            val file: File? = try {
                createImageFile(activity.applicationContext)
            } catch (ex: IOException) {
                Logger.i("Unable to create Image File", ex)
                null
            }
            // Continue only if the File was successfully created
            if (file != null) {
                imagePath = file.absolutePath
                // The authority must match a FileProvider declared in the manifest, or
                // getUriForFile throws.
                val photoUri: Uri =
                    FileProvider.getUriForFile(
                        activity,
                        activity.applicationContext.packageName + ".com"
                            + ".hyprmx.android.hyprmxfileprovider",
                        file
                    )
                imageUri = photoUri.toString()
                // The camera writes into this file; when the result carries no data string,
                // processActivityResult returns imageUri instead.
                captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri)
                cameraIntent = captureIntent
            }
        }

        val getContentIntent = Intent(Intent.ACTION_GET_CONTENT)
        getContentIntent.addCategory(Intent.CATEGORY_OPENABLE)
        getContentIntent.type = "image/*"

        // With no camera intent, the chooser offers only the content picker.
        val intentArray =
            if (cameraIntent != null) arrayOf(cameraIntent) else arrayOf()
        val chooserIntent = Intent(Intent.ACTION_CHOOSER)
        chooserIntent.putExtra(Intent.EXTRA_INTENT, getContentIntent)
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser")
        // Cast required because EXTRA_INITIAL_INTENTS expects a Parcelable array.
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray as Array<Parcelable>)

        // request code of the image chooser
        activity.startActivityForResult(chooserIntent, 1)
    }

    /**
     * This method processes the result of the activity launched in showImageChooser().
     * If the image intent was successful a string URI will be sent back through imageCapture for the requested image.
     * If the image was not captured or selected a null value will be returned.
     *
     * @param context The context used when processing the captured image.
     */
    override suspend fun processActivityResult(
        context: Context,
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
        imageCapture: ImageCaptureCallback
    ) {
        // Must match the request code 1 passed in showImageChooser; other codes return without
        // calling imageCapture.
        if (requestCode == 1) {
            Logger.e("processActivityResult REQUEST_IMAGE_CAPTURE returned with result code $resultCode")

            // Any non-OK result reports null to the callback.
            if (resultCode != Activity.RESULT_OK) { // canceled
                imageCapture.imageCaptured(null)
            } else {
                try {
                    var result: String?
                    if ((data != null && data.dataString != null)) {
                        result = data.dataString
                    } else {
                        // The gallery scan runs on the IO dispatcher and is skipped when no
                        // capture path is stored.
                        imagePath?.let { imagePath ->
                            withContext(Dispatchers.IO) {
                                galleryAddPic(
                                    context,
                                    imagePath
                                )
                            }
                        }
                        // The caller receives the FileProvider content URI, not the file path.
                        result = imageUri
                    }
                    // clear image state vars since this request has returned
                    imagePath = null
                    // Cleared before the callback so a later result cannot reuse this capture.
                    imageUri = null

                    imageCapture.imageCaptured(result)
                } catch (e: Exception) {
                    // Any failure, including the gallery scan, still reports null so the callback
                    // always fires.
                    Logger.i("Problem processing activity result.", e)
                    imageCapture.imageCaptured(null)
                }
            }
        }
    }

    /**
     * This method creates an image file in the pictures directory named with the time it was kicked off
     * @param context The context used to locate the pictures directory
     * @returns the file created
     */
    @Throws(IOException::class)
    fun createImageFile(context: Context): File {
        // Create an image file name
        val timeStamp: String = SimpleDateFormat("yyyyMMdd_HHmmss").format(Date())
        // App-specific external pictures directory; when it is null, createTempFile falls back to
        // the default temp directory.
        val storageDir: File? = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES)

        // createTempFile adds a unique part between prefix and suffix, so two captures in the same
        // second still get distinct files.
        return File.createTempFile(
            "JPEG_${timeStamp}_", /* prefix */
            ".jpg", /* suffix */
            storageDir /* directory */
        )
            .apply {
                // Remember the path of the created file
                imagePath = absolutePath
            }
    }
}
