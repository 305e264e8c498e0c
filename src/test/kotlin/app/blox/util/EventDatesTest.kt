package app.blox.util

import android.app.Application
import com.lordenex.blox.android.model.event.Event
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.SimpleTimeZone
import java.util.TimeZone

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class EventDatesTest {

    /** An event ending today, read at 23:30 local time, has about half an hour left: "30m". */
    @Test
    fun shortFormatLabelsTheLastMinutesInMinutes() {
        val saved = TimeZone.getDefault()
        try {
            // a zone where the clock now shows 23:30, so only minutes are left of the end day
            val utc = Calendar.getInstance(TimeZone.getTimeZone("UTC"))
            val utcMinutes = utc.get(Calendar.HOUR_OF_DAY) * 60 + utc.get(Calendar.MINUTE)
            TimeZone.setDefault(SimpleTimeZone(((23 * 60 + 30 - utcMinutes + 1440) % 1440) * 60000, "Late"))
            val today = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(java.util.Date())
            val event = Event(eventType = 2, startDate = today, endDate = today)

            val text = EventDates.getTimeRemainingText(RuntimeEnvironment.getApplication(), event, 400, true)

            assertTrue(text, Regex("(29|30|31)m").matches(text))
        } finally {
            TimeZone.setDefault(saved)
        }
    }
}
