package obtaro

import android.app.Activity
import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.provider.Settings
import com.elvaria.app.jalderel.ZhujActivityStack
import kotlin.jvm.internal.Ref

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
            // Android 12+ without exact-alarm access: the system's setting is asked for from the
            // current activity, and the reminder is scheduled once the user comes back with it.
            val activity = ZhujActivityStack.host()
            ExactAlarmGate.pendingCallbacks += { allowed ->
                if (allowed && LogReminderScheduler.scheduleReminder(context, hour, minute)) {
                    scheduled(context, hour, minute, syncAlarm, done)
                } else {
                    // Refused: the reminder goes off (LegalDocuments' SCHEDULE_EXACT_ALARM line), and
                    // reminderState keeps why.
                    saveReminderSettings(context, false, hour, minute)
                    prefs.edit().putString("deny_reason", "exact_alarm").apply()
                    done("denied")
                }
            }
            if (ExactAlarmGate.activeWatcher == null) requestExactAlarm(activity, context)
            return
        }
        scheduled(context, hour, minute, syncAlarm, done)
    }

    private fun scheduled(context: Context, hour: Int, minute: Int, syncAlarm: Boolean, done: (String) -> Unit) {
        context.applicationContext.getSharedPreferences("zhuj_log_reminder", Context.MODE_PRIVATE).edit()
            .putString("deny_reason", "").apply()
        ObtaRo.upsertAlarm(context, hour, minute, false, syncAlarm)
        done("ok")
    }

    /** Opens the system's exact-alarm setting for this app; ActivityFinishWatcher reports when [activity] is back. */
    private fun requestExactAlarm(activity: Activity?, context: Context) {
        val application = context.applicationContext as Application
        val finished = Ref.BooleanRef()
        if (activity == null) return ExactAlarmGate.finishWatching(finished, application, false)
        val watcher = ActivityFinishWatcher(activity, Ref.BooleanRef(), finished, application)
        ExactAlarmGate.activeWatcher = watcher
        application.registerActivityLifecycleCallbacks(watcher)
        runCatching {
            activity.startActivity(
                Intent(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, Uri.parse("package:" + activity.packageName))
            )
        }.onFailure { ExactAlarmGate.finishWatching(finished, application, false) }
    }
}
