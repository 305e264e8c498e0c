/*
 * Decides whether events run now and formats the time left until an event ends, working from
 * yyyy-MM-dd date strings. Each date is parsed by parseDate, and parse failures turn into null,
 * which every caller treats as not running or as no time left. The end of an event is taken as
 * midnight after its end date, so the end day itself still counts. getTimeRemainingText splits the
 * time left into days, hours and minutes and joins them with localized words or short unit
 * suffixes.
 */
package app.blox.util

import android.content.Context
import com.lordenex.blox.android.model.event.Event
import com.lordenex.mindpal.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.concurrent.TimeUnit

object EventDates {

    /**
     * A new formatter is built on each call, and a failure is printed and recorded to Crashlytics
     * before null is returned.
     */
    private fun parseDate(dateStr: String): Date? {
        val format = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
        return try {
            format.parse(dateStr)
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            null
        }
    }

    private fun parseDateOnly(dateStr: String): Date? = parseDate(dateStr)

    private fun isEventActive(event: Event): Boolean {
        val startDate = parseDateOnly(event.startDate)
        // The parsed start is local midnight at the beginning of the start day, and the current
        // time must be strictly after it.
        if (startDate != null && Date().after(startDate)) {
            val endDate = getEndOfDay(event.endDate)
            if (endDate != null) return Date().before(endDate)
        }
        return false
    }

    fun isEventAvailable(event: Event): Boolean {
        // Only events of type 2 can be available; any other type is rejected without parsing the
        // dates.
        return if (event.eventType != 2) false else isEventActive(event)
    }

    // Midnight at the end of the given day
    private fun getEndOfDay(dateStr: String): Date? {
        val date = parseDate(dateStr) ?: return null
        val calendar = Calendar.getInstance()
        calendar.time = date
        // With Calendar's default lenient mode, hour 24 rolls over to 00:00 of the next day, which
        // makes the end date inclusive.
        calendar[Calendar.HOUR_OF_DAY] = 24
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        return calendar.time
    }

    @JvmStatic
    fun hasActiveEvent(list: List<Event>): Boolean {
        val now = Date()
        val todayStr = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now)
        for (e in list) {
            // Matching today's string covers the whole start and end days; the range check below
            // runs from the start-day midnight to the end-day midnight exclusive, so the string
            // match is what keeps the end day. Unlike isEventAvailable, the event type is not
            // checked, and an empty list returns false.
            if (todayStr == e.startDate || todayStr == e.endDate) return true
            val start = parseDate(e.startDate)
            val end = parseDate(e.endDate)
            if (start != null && end != null && now.after(start) && now.before(end)) return true
        }
        return false
    }

    fun getTimeRemainingText(context: Context, event: Event, level: Int, shortFormat: Boolean): String {
        val endDate = getEndOfDay(event.endDate)
        // A missing or unparsable end date gives 0, and so does an event already over, which both
        // lead to an empty string.
        val remainingMillis = if (endDate != null) endDate.time - Date().time else 0L

        if (remainingMillis > 0) {
            val days = TimeUnit.MILLISECONDS.toDays(remainingMillis)
            val remainingMillis2 = remainingMillis - TimeUnit.DAYS.toMillis(days)
            val hours = TimeUnit.MILLISECONDS.toHours(remainingMillis2)
            val remainingMillis3 = remainingMillis2 - TimeUnit.HOURS.toMillis(hours)
            var minutes = TimeUnit.MILLISECONDS.toMinutes(remainingMillis3)
            // Leftover seconds round the minutes up, e.g. 3 h 20 min 5 s shows as 3 h 21 min.
            if (TimeUnit.MILLISECONDS.toSeconds(remainingMillis3 - TimeUnit.MINUTES.toMillis(minutes)).toInt() > 0) {
                minutes++
            }

            val isCompleted = if (!event.completed) {
                // The "new journey" prefix applies when the event is completed or when the game
                // whose gameId equals level is completed; if no game matches, the event counts as
                // not completed.
                event.gamesList.firstOrNull { it != null && it.gameId == level }?.completed ?: false
            } else true

            val prefix = if (isCompleted) context.getString(R.string.new_journey_in) else context.getString(R.string.ends_in)
            val andStr = context.getString(R.string.and_date)
            var start = ""

            val daysInt = days.toInt()
            if (daysInt != 0) {
                if (shortFormat) {
                    start = "$daysInt${context.getString(R.string.date_short_day)}"
                } else {
                    val sb = StringBuilder(prefix).append(" ")
                    sb.append(when {
                        daysInt == 1 -> context.getString(R.string.date_one_day)
                        daysInt == 2 -> context.getString(R.string.date_two_days)
                        // Counts from 3 to 10 use one plural word and larger counts another, e.g.
                        // 12 days takes the "more" wording.
                        daysInt in 3..10 -> "$daysInt ${context.getString(R.string.date_ten_or_less_days)}"
                        else -> "$daysInt ${context.getString(R.string.date_more_day)}"
                    })
                    start = sb.toString()
                }
            }

            val hoursInt = hours.toInt()
            if (hoursInt != 0) {
                if (shortFormat) {
                    start = "$start${if (start.isNotEmpty()) " " else ""}$hoursInt${context.getString(R.string.date_short_hour)}"
                } else {
                    // Hours either start the text with the prefix or follow the days after an
                    // "and" word.
                    val sb = StringBuilder(start).append(if (start.isEmpty()) prefix else " $andStr").append(" ")
                    sb.append(when {
                        hoursInt == 1 -> context.getString(R.string.date_one_hour)
                        hoursInt == 2 -> context.getString(R.string.date_two_hours)
                        hoursInt in 3..10 -> "$hoursInt ${context.getString(R.string.date_ten_or_less_hours)}"
                        else -> "$hoursInt ${context.getString(R.string.date_more_hour)}"
                    })
                    start = sb.toString()
                }
                // When days and hours are both nonzero the minutes are dropped, e.g. 2 days 5 h 30
                // min shows only days and hours.
                if (daysInt != 0) return start
            }

            val minutesInt = minutes.toInt()
            if (minutesInt != 0) {
                // Minutes are still appended when the hours are zero, e.g. 2 days 0 h 30 min shows
                // as 2 and 30 with the day and minute suffixes in short form.
                return if (shortFormat) {
                    "$start${if (start.isNotEmpty()) " " else ""}$minutesInt${context.getString(R.string.date_short_minute)}"
                } else {
                    val sb = StringBuilder(start).append(if (start.isEmpty()) "$prefix " else " $andStr ")
                    sb.append(when {
                        minutesInt == 1 -> context.getString(R.string.date_one_minute)
                        minutesInt == 2 -> context.getString(R.string.date_two_minutes)
                        minutesInt in 3..10 -> "$minutesInt ${context.getString(R.string.date_ten_or_less_minutes)}"
                        else -> "$minutesInt ${context.getString(R.string.date_more_minute)}"
                    })
                    sb.toString()
                }
            }
            // Reached when the minutes are zero, returning whatever the days and hours produced.
            return start
        }
        return ""
    }
}
