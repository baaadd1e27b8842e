/*
 * Stores a picture by running StorePictureTask on the IO dispatcher; failure toasts are delegated
 * to the injected handler, and the task calls them back through this store.
 */
package app.util

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class PictureStore(private val failureToastHandler: FailureToastHandler = DefaultFailureToastHandler()) : PictureStorage, FailureToastHandler by failureToastHandler {

    override suspend fun storePicture(context: Context, url: String): Result<String> {
        return withContext(Dispatchers.IO) {
            StorePictureTask(context, this@PictureStore, url).execute()
        }
    }
}
