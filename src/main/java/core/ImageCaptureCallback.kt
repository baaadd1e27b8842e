package core

/** Receives the picture chosen or taken for the page (null when none). */
fun interface ImageCaptureCallback {
    fun imageCaptured(url: String?)
}
