package vast2

/**
 * Tracking event; the offset is in milliseconds and progress grouping turns it into seconds.
 */
class Tracking(val offset: Long = 0, val url: String = "", val event: String = "")
