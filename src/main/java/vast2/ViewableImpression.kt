/*
 * Viewable impression URL tagged with the type string taken from the name key.
 */
package vast2

class ViewableImpression(val type: String = "", val url: String = "")
