/*
 * Schedules, restores and cancels a daily log reminder as an alarm-clock alarm that broadcasts
 * REMINDER_ACTION to LogReminderReceiver. scheduleReminder works out the next occurrence of the
 * given time and registers it. restoreReminder reads the saved settings and either reschedules or
 * cancels. cancelReminder rebuilds a matching PendingIntent so the system finds and removes the
 * same alarm. Every schedule reuses REMINDER_REQUEST_CODE with the same intent, so a new schedule
 * replaces the previous alarm instead of adding one.
 */
package obtaro

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.util.Log
import com.elvaria.app.LogReminderReceiver
import com.elvaria.app.ZhujApplication
import com.elvaria.app.jalderel.JalderelRenderActivity
import java.util.Calendar

object LogReminderScheduler {
    private const val TAG = "LogReminderScheduler"
    const val REMINDER_REQUEST_CODE = 6901
    private const val REMINDER_ALARM_INFO_REQUEST_CODE = 6902
    const val REMINDER_ACTION = "com.elvaria.app.action.LOG_REMINDER_FIRE"

    fun scheduleReminder(context: Context, hour: Int, minute: Int): Boolean {
        val appContext = context.applicationContext
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // On Android 12+ without exact-alarm permission this returns false before building
        // anything, so callers can tell scheduling did not happen.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !alarmManager.canScheduleExactAlarms()) {
            Log.w(TAG, "schedule refused: canScheduleExactAlarms=false")
            return false
        }
        val h = hour.coerceIn(0, 23)
        val min = minute.coerceIn(0, 59)
        val now = System.currentTimeMillis()
        val cal = Calendar.getInstance().apply {
            timeInMillis = now
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
            set(Calendar.HOUR_OF_DAY, h)
            set(Calendar.MINUTE, min)
        }
        // A time not strictly in the future moves to the next day. With now at 20:15 and a 19:00
        // target, the alarm is set for 19:00 tomorrow; a target equal to now also goes to
        // tomorrow.
        if (cal.timeInMillis <= now) cal.add(Calendar.DAY_OF_YEAR, 1)
        val triggerAt = cal.timeInMillis
        val receiverIntent = Intent(appContext, LogReminderReceiver::class.java)
            .setAction(REMINDER_ACTION)
        // Request code, component and action must match cancelReminder exactly for cancel to find
        // this alarm; FLAG_UPDATE_CURRENT reuses an existing PendingIntent instead of creating a
        // second one.
        val pending = PendingIntent.getBroadcast(
            appContext, REMINDER_REQUEST_CODE, receiverIntent,
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        // Uses its own request code so it does not collide with the broadcast; AlarmClockInfo uses
        // it as the intent shown from the system's alarm display.
        val showIntent = PendingIntent.getActivity(
            appContext, REMINDER_ALARM_INFO_REQUEST_CODE,
            JalderelRenderActivity.launchIntent(appContext, fromReminder = true),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        return try {
            alarmManager.setAlarmClock(AlarmManager.AlarmClockInfo(triggerAt, showIntent), pending)
            Log.i(TAG, "scheduled hour=$hour minute=$minute triggerAt=$triggerAt")
            true
        } catch (e: SecurityException) {
            Log.w(TAG, "schedule security: ${e.message}")
            false
        } catch (e: Exception) {
            Log.w(TAG, "schedule failed: ${e.message}")
            false
        }
    }

    fun restoreReminder(application: ZhujApplication) {
        val prefs = application.applicationContext.getSharedPreferences(
            "zhuj_log_reminder",
            Context.MODE_PRIVATE
        )
        if (prefs.getBoolean("enabled", false)) {
            // Missing settings default to 19:00. Stored values are clamped again because
            // scheduleReminder is also called from elsewhere.
            val hour = prefs.getInt("hour", 19).coerceIn(0, 23)
            val minute = prefs.getInt("minute", 0).coerceIn(0, 59)
            if (!scheduleReminder(application, hour, minute))
                Log.w(TAG, "sync skipped: exact alarm not allowed")
        } else {
            // Disabled settings actively cancel, so a stale alarm from an earlier schedule does
            // not keep firing.
            cancelReminder(application)
        }
    }

    fun cancelReminder(context: Context) {
        val appContext = context.applicationContext
        val alarmManager = appContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        try {
            val intent = Intent(appContext, LogReminderReceiver::class.java).setAction(REMINDER_ACTION)
            val pending = PendingIntent.getBroadcast(
                appContext, REMINDER_REQUEST_CODE, intent,
                PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
            )
            alarmManager.cancel(pending)
            Log.i(TAG, "cancelled")
        } catch (e: Exception) {
            Log.w(TAG, "cancel failed: ${e.message}")
        }
    }
}
