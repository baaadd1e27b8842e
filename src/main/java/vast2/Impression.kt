/*
 * Single impression URL, read from the value key of an Impressions element.
 */
package vast2

class Impression(val url: String)
