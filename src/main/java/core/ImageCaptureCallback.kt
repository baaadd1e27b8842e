package core

/** Hears the image the user captured or chose (null when none). */
interface ImageCaptureCallback {
    fun imageCaptured(url: String?)
}
