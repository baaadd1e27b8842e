package screens

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import java.io.File

/** Draws [view] (a window's decor view) and saves it as target/examples/[name].png, the file returned. */
fun saveScreen(view: View, name: String): File {
    // createBitmap throws for a zero width or height, so the view must already be laid out.
    val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
    view.draw(Canvas(bitmap))
    // The path is relative to the working directory; mkdirs creates target/examples if needed.
    val file = File("target/examples/$name.png").apply { parentFile!!.mkdirs() }
    // PNG is lossless, so the quality value 100 has no effect.
    file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    return file
}
