/*
 * Checks, under Robolectric, that ReminderEnableTask schedules or cancels the reminder alarm and
 * reports "ok" or "denied" through its callback, and that LogReminderReceiver posts a notification
 * only while the reminder is on. Each test sets exact-alarm access first, runs the task directly
 * with run(), and then reads the shadow alarm and notification managers.
 */
package obtaro

import android.app.AlarmManager
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.app.LogReminderReceiver
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlarmManager
import java.util.Calendar

@RunWith(AndroidJUnit4::class)
class LogReminderTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * On this shadow, peekNextScheduledAlarm gives null when no alarm is pending, and the deny and
     * cancel tests rely on that.
     */
    private val alarms = shadowOf(context.getSystemService(Context.ALARM_SERVICE) as AlarmManager)

    @Test
    fun turningTheReminderOnSchedulesTheAlarmAndTheReceiverPostsTheNotification() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        var result = ""
        ReminderEnableTask(context, true, 8, 30, false) { result = it }.run()
        assertEquals("ok", result)
        val alarm = alarms.peekNextScheduledAlarm()
        assertNotNull(alarm)
        // The trigger time is read back in the default time zone, so the 8 and 30 checks show that
        // the task builds the alarm from the local hour and minute.
        val at = Calendar.getInstance().apply { timeInMillis = alarm!!.triggerAtTime }
        assertEquals(8, at.get(Calendar.HOUR_OF_DAY))
        assertEquals(30, at.get(Calendar.MINUTE))

        LogReminderReceiver().onReceive(context, Intent(LogReminderScheduler.REMINDER_ACTION))
        val posted = shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications
        assertEquals(1, posted.size)
        assertEquals("写今日施工日志", shadowOf(posted[0]).contentTitle)
        // An alarm is still pending after the receiver has posted, so firing the reminder does not
        // end the schedule.
        assertNotNull(alarms.peekNextScheduledAlarm())
    }

    @Test
    fun withoutExactAlarmAccessTheReminderIsDenied() {
        ShadowAlarmManager.setCanScheduleExactAlarms(false)
        var result = ""
        ReminderEnableTask(context, true, 19, 0, false) { result = it }.run()
        assertEquals("denied", result)
        assertNull(alarms.peekNextScheduledAlarm())
        // A denial is saved with its reason in the reminder preferences as well as being reported
        // through the callback.
        assertEquals("exact_alarm", context.getSharedPreferences("zhuj_log_reminder", Context.MODE_PRIVATE).getString("deny_reason", ""))
    }

    @Test
    fun turningTheReminderOffCancelsTheAlarm() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true)
        ReminderEnableTask(context, true, 8, 30, false) {}.run()
        var result = ""
        ReminderEnableTask(context, false, 8, 30, false) { result = it }.run()
        assertEquals("ok", result)
        assertNull(alarms.peekNextScheduledAlarm())
        // The same broadcast that posted in the first test must post nothing here, so the receiver
        // decides by the reminder's current state and not by the intent alone.
        LogReminderReceiver().onReceive(context, Intent(LogReminderScheduler.REMINDER_ACTION))
        assertEquals(0, shadowOf(context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).allNotifications.size)
    }
}
