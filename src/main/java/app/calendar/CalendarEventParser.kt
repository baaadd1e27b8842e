/*
 * Turns a JSON calendar-event string into Android calendar insert extras and launches the system
 * insert screen with them. parseEvent first reads the JSON into a CalendarEvent inside a labelled
 * run block that yields a Result, then checks the fields and builds a map of extras, including an
 * iCalendar RRULE string when a recurrence is present. insertEvent copies that map into an
 * ACTION_INSERT intent and turns every failure into a logged message and a false return. The
 * DateParser companion supplies the timestamp parsing used for the start, end and recurrence end
 * times.
 */
package app.calendar

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.provider.CalendarContract
import data.CalendarEvent
import data.CalendarRepeatRule
import app.util.Logger
import app.util.Result
import app.util.getStringOrNull
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class CalendarEventParser {

    /**
     * Returns extras keyed by CalendarContract names, with times as epoch-millisecond Longs,
     * availability as an Int and every other value as a String. Any parse or validation problem is
     * thrown as IllegalArgumentException.
     */
    @Throws(IOException::class)
    fun parseEvent(calEventString: String): HashMap<String, Any> {
        // The parse label lets each branch leave the block early with its own Result, so JSON
        // errors and recurrence errors become values here instead of escaping.
        val result = kotlin.run parse@ {

            try {
                val data = JSONObject(calEventString)

                getStringOrNull("id", data)
                val description = getStringOrNull("description", data)
                val location = getStringOrNull("location", data)
                val summary = getStringOrNull("summary", data)
                val start = getStringOrNull("start", data)
                val end = getStringOrNull("end", data)
                getStringOrNull("status", data)
                val transparency = getStringOrNull("transparency", data)

                var repeat: CalendarRepeatRule? = null
                // Recurrence is parsed only when the key exists, and a failed parse fails the
                // whole event rather than dropping just the repeat rule.
                if (data.has("recurrence")) {
                    val value = CalendarRepeatRule.parse(getStringOrNull("recurrence", data))
                    when (value) {
                        is Result.Failure ->
                            return@parse Result.Failure("Exception parsing repeat rule.", 0, null)
                        is Result.Success ->
                            repeat = value.value
                    }
                }

                return@parse Result.Success(CalendarEvent(
                    description,
                    location,
                    summary,
                    start,
                    end,
                    transparency,
                    repeat
                ))
            } catch (e: JSONException) {
                return@parse Result.Failure(
                    "Exception parsing calendar event.",
                    0,
                    e
                )
            }
        }

        // Filled only on success; optional fields that are null are simply left out of the map.
        val eventExtras = HashMap<String, Any>()
        when (result) {
            is Result.Failure -> {
                Logger.warn("Unable to parse calendar event")
                // All parse failures, JSON or recurrence, end up as the same exception, which
                // insertEvent reports as invalid params.
                throw IllegalArgumentException("Unable to parse calendar event")
            }
            is Result.Success -> {
                val calEvent = result.value
                val description = calEvent.description
                val startTime = calEvent.start
                // Description and start are the only required fields; description becomes the
                // event title.
                if (description == null || startTime == null) {
                    throw IllegalArgumentException("missing description or start fields")
                }
                eventExtras["title"] = description
                // A present but empty start string is rejected separately from a missing one.
                if (startTime.isEmpty()) {
                    throw IllegalArgumentException("calendar start is null")
                }
                // Date.time gives epoch milliseconds, so the extra is stored as a Long.
                val beginTime = DateParser.parseDate(startTime)?.time
                    ?: throw IllegalArgumentException("calendar start time is malformed")
                eventExtras["beginTime"] = beginTime
                // End is optional: null or empty skips it, but a non-empty value that no format
                // can parse fails the event.
                calEvent.end?.takeIf { it.isNotEmpty() }?.let {
                    val endTime = DateParser.parseDate(it)?.time
                        ?: throw IllegalArgumentException("calendar end time is malformed")
                    eventExtras["endTime"] = endTime
                }
                calEvent.location?.let { eventExtras["eventLocation"] = it }
                // The summary field is what fills the calendar description extra.
                calEvent.summary?.let { eventExtras["description"] = it }
                // Transparent events are free in Android's calendar availability; anything else is
                // busy.
                calEvent.transparency?.let { eventExtras["availability"] = if (it == "transparent") CalendarContract.Events.AVAILABILITY_FREE else CalendarContract.Events.AVAILABILITY_BUSY }
                // Parts are appended as "KEY=value;" in a fixed order. For example, weekly with
                // interval 2 on days 1 and 3 gives "FREQ=WEEKLY;INTERVAL=2;BYDAY=MO,WE;". With no
                // frequency, rrule is still stored as an empty string.
                calEvent.recurrence?.let { repeatRule ->
                    val icalRepeatRule = StringBuilder()
                    repeatRule.frequency?.let { frequency ->
                        val interval = repeatRule.interval.let {
                            if (it > 0) it else -1
                        }
                        when (frequency) {
                            "daily" -> {
                                icalRepeatRule.append("FREQ=DAILY;")
                                if (interval != -1) icalRepeatRule.append("INTERVAL=$interval;")

                            }
                            "weekly" -> {
                                icalRepeatRule.append("FREQ=WEEKLY;")
                                if (interval != -1) icalRepeatRule.append("INTERVAL=$interval;")

                                val daysInWeek = repeatRule.daysInWeek
                                // require throws IllegalArgumentException, so an empty day list is
                                // reported the same way as other bad params.
                                require(daysInWeek.isNotEmpty()) { "invalid daysInWeek" }
                                if (daysInWeek.isEmpty()) {
                                    throw IllegalArgumentException("must have at least 1 day of the week")
                                }

                                // Days are numbered 0 for Sunday through 6 for Saturday, so [0,6]
                                // yields "BYDAY=SU,SA;"; any other number throws.
                                icalRepeatRule.append("BYDAY=${daysInWeek.joinToString(",") {
                                    when (it) {
                                        0 -> "SU"
                                        1 -> "MO"
                                        2 -> "TU"
                                        3 -> "WE"
                                        4 -> "TH"
                                        5 -> "FR"
                                        6 -> "SA"
                                        else -> throw IllegalArgumentException("invalid day of the week: $it")
                                    }
                                }};")
                            }
                            "monthly" -> {
                                icalRepeatRule.append("FREQ=MONTHLY;")
                                if (interval != -1) icalRepeatRule.append("INTERVAL=$interval;")

                                val daysInMonth = repeatRule.daysInMonth
                                require(daysInMonth.isNotEmpty()) { "invalid daysInMonth" }
                                if (daysInMonth.isEmpty()) {
                                    throw IllegalArgumentException("must have at least 1 day of the month")
                                }

                                // Accepts 1 to 31 and negatives down to -30; 0, anything above 31
                                // and -31 or below throw.
                                icalRepeatRule.append("BYMONTHDAY=${daysInMonth.joinToString(",") {
                                    if (it == 0 || it > 31 || it <= -31) {
                                        throw IllegalArgumentException("invalid day of the month: $it")
                                    }
                                    "$it"
                                }};")
                            }
                            "yearly" -> {
                                icalRepeatRule.append("FREQ=YEARLY;")
                                if (interval != -1) icalRepeatRule.append("INTERVAL=$interval;")

                                val daysInYear = repeatRule.daysInYear
                                // For yearly rules both BYYEARDAY and BYMONTH are optional and are
                                // added only when their lists are non-empty.
                                if (daysInYear.isNotEmpty()) {
                                    if (daysInYear.isEmpty()) {
                                        throw IllegalArgumentException("must have at least 1 day of the year")
                                    }
                                    icalRepeatRule.append("BYYEARDAY=${daysInYear.joinToString(",") {
                                        if (it == 0 || it > 366 || it <= -366) {
                                            throw IllegalArgumentException("invalid day of the year: $it")
                                        }
                                        "$it"
                                    }};")
                                }

                                val monthsOfYear = repeatRule.monthsOfYear
                                if (monthsOfYear.isNotEmpty()) {
                                    if (monthsOfYear.isEmpty()) {
                                        throw IllegalArgumentException("must have at least 1 month of the year")
                                    }
                                    // Values from 1 to 12 pass this check, while 0 and anything
                                    // above 12 throw.
                                    icalRepeatRule.append("BYMONTH=${monthsOfYear.joinToString(",") {
                                        if (it == 0 || it > 12) {
                                            throw IllegalArgumentException("invalid month of the year: $it")
                                        }
                                        "$it"
                                    }};")
                                }
                            }
                            else -> throw IllegalArgumentException("unsupported frequency: $frequency")
                        }
                        // Until goes through the same multi-format parser as start and end, then
                        // is rewritten in the compact UTC form with a trailing Z.
                        repeatRule.until?.let { untilTime ->
                            val untilTimeValue = DateParser.parseDate(untilTime) ?: throw IllegalArgumentException("calendar recurrence expiration time is malformed")
                            val iCalTime: String? = try {
                                val formatter = SimpleDateFormat("yyyyMMdd'T'HHmmss'Z'", Locale.US)
                                formatter.timeZone = TimeZone.getTimeZone("UTC")
                                formatter.format(untilTimeValue)
                            } catch (e: Exception) {
                                Logger.warn(e.message.toString())
                                null
                            }
                            if (iCalTime != null) {
                                icalRepeatRule.append("UNTIL=$iCalTime;")
                            } else {
                                throw IllegalArgumentException("calendar recurrence expiration time is malformed")
                            }
                        }

                    }
                    // The built rule keeps its final semicolon.
                    eventExtras["rrule"] = icalRepeatRule.toString()
                }
            }
        }
        return eventExtras
    }

    /**
     * Returns true once the insert screen is started, and false after logging a message chosen by
     * the exception type.
     */
    fun insertEvent(context: Context, calEventString: String): Boolean {
        var error = "Error creating calendar event."
        try {
            val eventExtras = parseEvent(calEventString)

            // This MIME type targets a single calendar event, so the calendar app's insert screen
            // handles the intent.
            val intent = Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event")
            for (key in eventExtras.keys) {
                val value = eventExtras[key]
                // Extras must keep their types for the calendar app to read them: times are Long
                // and availability is Int, and anything else is assumed to be a String.
                when (value) {
                    is Long -> intent.putExtra(key, value)
                    is Int -> intent.putExtra(key, value)
                    else -> intent.putExtra(key, value as String)
                }
            }
            // Required when the given context is not an Activity, because starting an activity
            // from such a context needs a new task.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            context.startActivity(intent)
            return true
        } catch (e: ActivityNotFoundException) {
            error = "Calendar app not installed."
        } catch (e: IllegalArgumentException) {
            error = "Invalid params for calendar event."
        } catch (e: Exception) {
            // Default error above
        }
        Logger.error(error)
        return false
    }

    /**
     * Parses timestamps by trying many ISO-like patterns, with or without dashes, colons,
     * milliseconds and zone, and stops at the first one that succeeds.
     */
    companion object DateParser {
        /**
         * Order matters: SimpleDateFormat.parse accepts a match on a leading prefix, so the
         * patterns with milliseconds and zone come before shorter ones, which could otherwise
         * match and drop the offset.
         */
        @JvmField
        val dateFormats = listOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSZ",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "yyyy-MM-dd'T'HH:mm:ssZ",
            "yyyy-MM-dd'T'HH:mmX",
            "yyyy-MM-dd'T'HH:mmZ",
            "yyyy-MM-dd'T'HH:mm:ss.SSS",
            "yyyy-MM-dd'T'HH:mm:ss",
            "yyyy-MM-dd'T'HH:mm",
            "yyyyMMdd'T'HH:mm:ss.SSSX",
            "yyyyMMdd'T'HH:mm:ss.SSSZ",
            "yyyyMMdd'T'HH:mm:ssX",
            "yyyyMMdd'T'HH:mm:ssZ",
            "yyyyMMdd'T'HH:mmX",
            "yyyyMMdd'T'HH:mmZ",
            "yyyyMMdd'T'HH:mm:ss.SSS",
            "yyyyMMdd'T'HH:mm:ss",
            "yyyyMMdd'T'HH:mm",
            "yyyy-MM-dd'T'HHmmss.SSSX",
            "yyyy-MM-dd'T'HHmmss.SSSZ",
            "yyyy-MM-dd'T'HHmmssX",
            "yyyy-MM-dd'T'HHmmssZ",
            "yyyy-MM-dd'T'HHmmX",
            "yyyy-MM-dd'T'HHmmZ",
            "yyyy-MM-dd'T'HHmmss.SSS",
            "yyyy-MM-dd'T'HHmmss",
            "yyyy-MM-dd'T'HHmm",
            "yyyyMMdd'T'HHmmss.SSSX",
            "yyyyMMdd'T'HHmmss.SSSZ",
            "yyyyMMdd'T'HHmmssX",
            "yyyyMMdd'T'HHmmssZ",
            "yyyyMMdd'T'HHmmX",
            "yyyyMMdd'T'HHmmZ",
            "yyyyMMdd'T'HHmmss.SSS",
            "yyyyMMdd'T'HHmmss",
            "yyyyMMdd'T'HHmm"
        )

        /**
         * Returns null when no pattern matches; either way, the outcome is logged.
         */
        fun parseDate(timeStr: String): Date? {
            var date: Date? = null
            var usedFormat: String? = null
            for (format in dateFormats) {
                try {
                    val formatter = SimpleDateFormat(format, Locale.US)
                    // UTC applies only to patterns without a zone, so timestamps that lack an
                    // offset are read as UTC.
                    formatter.timeZone = TimeZone.getTimeZone("UTC")
                    date = formatter.parse(timeStr)
                    if (date != null) {
                        usedFormat = format
                        break
                    }
                } catch (ignore: IllegalArgumentException) {
                } catch (ignore: ParseException) {
                }
            }
            if (date == null) {
                Logger.error("No parser for $timeStr")
            } else {
                Logger.error("$timeStr parsed with $usedFormat")
            }
            return date
        }
    }
}
