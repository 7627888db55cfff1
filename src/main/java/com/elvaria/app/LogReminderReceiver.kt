/*
 * Handles the daily reminder broadcast. If the reminder is switched on in its preferences, it
 * posts a notification that opens JalderelRenderActivity in reminder mode. It then schedules the
 * next alarm from the saved hour and minute.
 */
package com.elvaria.app

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import com.elvaria.app.jalderel.JalderelRenderActivity
import obtaro.LogReminderScheduler

/** 每日提醒闹钟到点：发「写今日施工日志」通知，并排好第二天的闹钟（setAlarmClock 只响一次）。 */
class LogReminderReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != LogReminderScheduler.REMINDER_ACTION) return
        val prefs = context.getSharedPreferences("zhuj_log_reminder", Context.MODE_PRIVATE)
        // With no saved "enabled" value this returns early, so nothing is posted and no next alarm
        // is set.
        if (!prefs.getBoolean("enabled", false)) return
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Channels exist only from API 26; creating it again with the same id keeps the
            // existing channel.
            manager.createNotificationChannel(NotificationChannel(CHANNEL_ID, "写日志提醒", NotificationManager.IMPORTANCE_HIGH))
        }
        val open = PendingIntent.getActivity(
            context, LogReminderScheduler.REMINDER_REQUEST_CODE,
            JalderelRenderActivity.launchIntent(context, fromReminder = true),
            PendingIntent.FLAG_IMMUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )
        val notification = NotificationCompat.Builder(context, CHANNEL_ID)
            .setSmallIcon(android.R.drawable.ic_popup_reminder)
            .setContentTitle("写今日施工日志")
            .setContentText("记录今天的施工、监理、安全情况")
            .setAutoCancel(true)
            .setContentIntent(open)
            .build()
        // The fixed id makes a new reminder replace one still showing.
        manager.notify(NOTIFICATION_ID, notification)
        // With no saved time this falls back to 19 and 0, so the next reminder comes at 19:00.
        LogReminderScheduler.scheduleReminder(context, prefs.getInt("hour", 19), prefs.getInt("minute", 0))
    }

    companion object {
        const val CHANNEL_ID = "zhuj_log_reminder"
        const val NOTIFICATION_ID = 6901
    }
}
