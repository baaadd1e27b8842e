/*
 * Video click pairing a name such as ClickThrough with its URL.
 */
package vast2

class VideoClick(val type: String = "", val url: String = "")
