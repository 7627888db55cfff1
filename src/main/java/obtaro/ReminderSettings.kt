package obtaro

import android.content.Context
import android.content.SharedPreferences

/** Result of clearing the labelled alarm from a clock app's provider. */
enum class ClockResult { CLEARED, STILL_THERE, UNREADABLE }

/** The clock-alarm state kept beside the reminder settings in prefs "zhuj_log_reminder". */
class ReminderClockStore(context: Context) {
    val prefs: SharedPreferences =
        context.applicationContext.getSharedPreferences("zhuj_log_reminder", Context.MODE_PRIVATE)

    val clockOutcome: String get() = prefs.getString("clock_outcome", "") ?: ""

    fun saveClockOutcome(outcome: String) = prefs.edit().putString("clock_outcome", outcome).apply()

    fun saveClockFp(fingerprint: String) = prefs.edit().putString("clock_fp", fingerprint).apply()
}

/** Saves the daily reminder and schedules it; results go to done as "ok" or "denied". */
object ReminderSettings {
    fun saveReminderSettings(context: Context, enabled: Boolean, hour: Int, minute: Int) {
        context.applicationContext.getSharedPreferences("zhuj_log_reminder", Context.MODE_PRIVATE).edit()
            .putBoolean("enabled", enabled).putInt("hour", hour).putInt("minute", minute).apply()
    }

    fun saveSettingsAndSchedule(context: Context, hour: Int, minute: Int, syncAlarm: Boolean, done: (String) -> Unit) {
        saveReminderSettings(context, true, hour, minute)
        val prefs = context.applicationContext.getSharedPreferences("zhuj_log_reminder", Context.MODE_PRIVATE)
        if (!LogReminderScheduler.scheduleReminder(context, hour, minute)) {
            // Android 12+ without exact-alarm access: the setting stays on and reminderState
            // reports why nothing is scheduled.
            prefs.edit().putString("deny_reason", "exact_alarm").apply()
            done("denied")
            return
        }
        prefs.edit().putString("deny_reason", "").apply()
        ObtaRo.upsertAlarm(context, hour, minute, false, syncAlarm)
        done("ok")
    }
}
