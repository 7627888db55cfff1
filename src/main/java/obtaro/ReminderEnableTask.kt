/*
 * A Runnable that applies a reminder on/off change and reports the outcome through done. Disabling
 * saves the settings, cancels the alarm, removes the same-label alarm and reports "ok". Enabling
 * schedules at once when notifications are allowed. Otherwise it asks for permission through the
 * current host activity and schedules only if permission is granted, reporting "skip" when it is
 * not.
 */
package obtaro

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.os.Build
import androidx.core.app.ActivityCompat
import com.elvaria.app.jalderel.ZhujActivityStack

/** 处理启用/关闭提醒，并将小时/分钟限定在有效范围。 */
class ReminderEnableTask(
    private val context: Context,
    private val enabled: Boolean,
    private val hour: Int,
    private val minute: Int,
    private val syncAlarm: Boolean,
    private val done: (String) -> Unit
) : Runnable {
    override fun run() {
        // The application context is used for saving and scheduling, so the task holds no activity
        // beyond the permission flow.
        val context = this.context.applicationContext
        val h = hour.coerceIn(0, 23)
        val min = minute.coerceIn(0, 59)
        if (!enabled) {
            ReminderSettings.saveReminderSettings(context, false, h, min)
            LogReminderScheduler.cancelReminder(context)
            ObtaRo.removeSameLabelAlarm(context, syncAlarm)
            done("ok")
            return
        }

        // 通知权限未开放 → 申请
        if (NotificationPermission.isNotificationGranted(context)) {
            ReminderSettings.saveSettingsAndSchedule(context, h, min, syncAlarm, done)
        } else {
            // With no host activity there is nothing to show a prompt on, so the enable request
            // ends as "skip".
            ZhujActivityStack.host()?.let { activity ->
                requestNotificationPermissionAndSchedule(activity, context, h, min)
            } ?: done("skip")
        }
    }

    private fun requestNotificationPermissionAndSchedule(activity: Activity, context: Context, h: Int, min: Int) {
        val onPermissionResult: (Boolean) -> Unit = { granted ->
            if (granted) {
                ReminderSettings.saveSettingsAndSchedule(context, h, min, syncAlarm, done)
            } else {
                done("skip")
            }
        }
        // A finishing activity cannot reliably show a dialog, so this counts as denied.
        if (activity.isFinishing) {
            onPermissionResult(false)
            return
        }
        if (NotificationPermission.isNotificationGranted(activity)) {
            onPermissionResult(true)
            return
        }
        // Below Android 13 notifications have no runtime permission, so the user is sent to
        // settings and the result is reported as denied at once; a later change there is not
        // awaited.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            NotificationPermission.openNotificationSettings(activity)
            onPermissionResult(false)
            return
        }
        // notif_asked is only written when the user taps the positive button, so cancelling the
        // dialog leaves it unset.
        val asked = activity.applicationContext.getSharedPreferences("zhuj_log_reminder", Context.MODE_PRIVATE)
            .getBoolean("notif_asked", false)
        val showRationale = ActivityCompat.shouldShowRequestPermissionRationale(
            activity,
            "android.permission.POST_NOTIFICATIONS"
        )
        // 已询问过且系统不再弹出申请 → 转到设置页
        if (asked && !showRationale) {
            NotificationPermission.openNotificationSettings(activity)
            onPermissionResult(false)
            return
        }
        // Stored before the dialog appears so the permission result delivered later can reach it;
        // the negative button calls it directly instead.
        NotificationPermission.pendingPermissionCallback = onPermissionResult
        AlertDialog.Builder(activity).setTitle("需要使用通知权限")
            .setMessage("用于写日志提醒通知，在您设定的时间提醒填写施工日志。")
            .setCancelable(false)
            .setPositiveButton("授予权限") { _, _ ->
                activity.applicationContext.getSharedPreferences("zhuj_log_reminder", Context.MODE_PRIVATE).edit()
                    .putBoolean("notif_asked", true).apply()
                NotificationPermission.requestNotificationPermission(activity)
            }
            .setNegativeButton("取消") { _, _ -> onPermissionResult(false) }
            .show()
    }
}
