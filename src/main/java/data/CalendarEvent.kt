package data

/** A calendar event as the ad's JSON gives it (the MRAID calendar keys); CalendarEventParser reads it. */
data class CalendarEvent(
    val description: String?,
    val location: String?,
    val summary: String?,
    val start: String?,
    val end: String?,
    val transparency: String?,
    val recurrence: CalendarRepeatRule?,
)
