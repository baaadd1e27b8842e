package vast2

/**
 * Media file built from a MediaFile object's value and type keys.
 */
class MediaFile(url: String = "", type: String = "")
