/*
 * Keeps one daily repeating alarm in the system clock app, and finds it only by its label.
 * upsertAlarm first removes any alarm with that label through the clock app's content provider and
 * then sends SET_ALARM; removeSameLabelAlarm does only the removal. The provider code tries two
 * URIs under an authority taken from the package that handles the clock intents. It finds rows by
 * scanning their text columns for the label, deletes or disables them, and queries again to report
 * CLEARED, STILL_THERE or UNREADABLE. Each result is saved in ReminderClockStore as an outcome
 * string and a fingerprint, which needsClockSync reads to decide whether an earlier write may
 * still be in the clock app.
 */
package obtaro

import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.AlarmClock
import android.util.Log
import android.widget.Toast

import com.elvaria.app.jalderel.ZhujActivityStack

object ObtaRo {
  /** 系统时钟闹钟的标签，也用来在闹钟 Provider 里找同名闹钟 */
  private const val ALARM_LABEL = "筑基 · 写今日施工日志"

  /**
   * Preference order that findClockPackage uses when several apps handle the intent; an earlier
   * entry wins even if the system lists it later.
   */
  val clockPackages = listOf(
    "com.google.android.deskclock",
    "com.android.deskclock",
    "com.coloros.alarmclock",
    "com.oppo.alarmclock",
    "com.vivo.alarmclock",
    "com.android.BBKClock",
    "com.hihonor.deskclock",
    "com.huawei.deskclock",
    "com.sec.android.app.clockpackage",
  )

  /** 删除 label/message 等于闹钟标签的闹钟；区分已清空 / 可读但仍残留 / 读不到 Provider */
  fun clearLabeledAlarms(context: Context, authority: String?): ClockResult {
    // Callers pass the clock package name from findClockPackage as the authority, so a null here
    // means no clock app was found.
    if (authority.isNullOrBlank()) return ClockResult.UNREADABLE
    val uris = listOf(
      "content://$authority/alarms",
      "content://$authority/alarm",
    ).map { Uri.parse(it) }
    // 两个 URI 都要处理；任一仍有残留即算 STILL_THERE
    var stillThere = false
    var removedAny = false
    for (uri in uris) {
      when (clearFromUri(context, uri)) {
        ClockResult.CLEARED -> removedAny = true
        ClockResult.STILL_THERE -> stillThere = true
        ClockResult.UNREADABLE -> Unit
      }
    }
    // STILL_THERE on either URI wins over CLEARED on the other; e.g. CLEARED on alarms with
    // UNREADABLE on alarm gives CLEARED, and only two UNREADABLE results give UNREADABLE.
    return when {
      stillThere -> ClockResult.STILL_THERE
      removedAny -> ClockResult.CLEARED
      else -> ClockResult.UNREADABLE
    }
  }

  /**
   * Any exception from the query becomes null, which callers treat as an unreadable provider.
   */
  private fun ContentResolver.safeQuery(uri: Uri): Cursor? = runCatching {
    query(uri, null, null, null, null)
  }.getOrNull()

  /**
   * A delete that throws counts as zero rows removed.
   */
  private fun ContentResolver.safeDelete(uri: Uri, selection: String?, args: Array<String>?): Int =
    runCatching { delete(uri, selection, args) }.getOrDefault(0)

  private fun clearFromUri(context: Context, uri: Uri): ClockResult {
    return try {
    val resolver = context.contentResolver
    val labeledIds = queryLabeledAlarmIds(resolver, uri) ?: return ClockResult.UNREADABLE
    // An empty match list means there was nothing to remove, so it counts as CLEARED and nothing
    // is written.
    if (labeledIds.isEmpty()) return ClockResult.CLEARED

    for (id in labeledIds) {
      val idUri = ContentUris.withAppendedId(uri, id)
      val deleted = resolver.safeDelete(idUri, null, null)
      // When a row can't be deleted by id, the code tries to disable it instead and ignores the
      // result. A disabled row still carries the label, so the query below still reports it as
      // STILL_THERE.
      if (deleted <= 0) {
        val dis = ContentValues().apply { put("enabled", 0) }
        runCatching { resolver.update(idUri, dis, null, null) }
      }
    }
    // These bulk deletes by label and message catch rows the id pass missed, such as rows past the
    // 50-row scan limit; on a provider without these columns they throw and count as 0.
    resolver.safeDelete(uri, "label=?", arrayOf(ALARM_LABEL))
    resolver.safeDelete(uri, "message=?", arrayOf(ALARM_LABEL))

    // The first query worked, so a failing second query can't prove the removal and is reported as
    // STILL_THERE, not UNREADABLE.
    val remaining = queryLabeledAlarmIds(resolver, uri) ?: return ClockResult.STILL_THERE
    if (remaining.isEmpty()) ClockResult.CLEARED else ClockResult.STILL_THERE
  } catch (e: Exception) {
    Log.i("SystemClockAlarm", "provider unavailable ${uri.authority}: ${e.javaClass.simpleName}")
    ClockResult.UNREADABLE
    }
  }

  /**
   * 在闹钟 Provider 里按「任意文本列等于闹钟标签」找到行（最多看 50 行），取出 _id。
   * 不依赖固定列名 label/message。
   */
  fun queryLabeledAlarmIds(resolver: ContentResolver, uri: Uri): ArrayList<Long>? {
    // Returns null when the query fails or there is no _id column, and an empty list when the
    // provider is readable but no row matches.
    val cursor = resolver.safeQuery(uri) ?: return null
    return cursor.use { c ->
      val idColumn = c.getColumnIndex("_id")
      // This return leaves the whole function from inside use, which still closes the cursor.
      if (idColumn < 0) return null

      val ids = arrayListOf<Long>()
      var rowCount = 0
      // moveToNext runs before the count check, so at most 50 rows are read.
      while (c.moveToNext() && rowCount < 50) {
        rowCount++
        for (col in 0 until c.columnCount) {
          // Only columns typed as strings are compared; a column whose type can't be read is
          // skipped.
          if (runCatching { c.getType(col) }.getOrNull() != Cursor.FIELD_TYPE_STRING) continue
          val text = runCatching { c.getString(col) }.getOrNull() ?: continue
          if (text == ALARM_LABEL) {
            // The id is read as text and parsed, so a non-numeric _id drops the row; break keeps
            // one id per row even when both label and message match.
            c.getString(idColumn)?.toLongOrNull()?.let { ids.add(it) }
            break
          }
        }
      }
      ids
    }
  }

  /** 之前写过系统时钟（指纹以 1| 开头，或状态为 sent / sent_stale / manual / need_clear）时为 true。 */
  fun needsClockSync(store: ReminderClockStore): Boolean {
    val fp = store.prefs.getString("clock_fp", "") ?: ""
    // upsertAlarm saves "1|hour|minute" after a successful send and the other paths save "0", so
    // this prefix marks an alarm that was written.
    if (fp.startsWith("1|")) return true
    return store.clockOutcome == "sent" ||
      store.clockOutcome == "sent_stale" ||
      store.clockOutcome == "manual" ||
      store.clockOutcome == "need_clear"
  }

  fun openAlarmList(context: Context): Boolean {
    val intent = Intent(AlarmClock.ACTION_SHOW_ALARMS)
    val ui = ZhujActivityStack.host() ?: context
    val pkg = findClockPackage(ui, intent)
    if (pkg == null) {
      Toast.makeText(ZhujActivityStack.host() ?: ui, "这台手机没有系统时钟的闹钟列表", Toast.LENGTH_SHORT).show()
      return false
    }
    intent.setPackage(pkg)
    // Starting an activity from a context that is not an Activity needs a new task.
    if (ui !is android.app.Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    return try {
      ui.startActivity(intent)
      true
    } catch (e: Exception) {
      Log.w("SystemClockAlarm", "open alarms failed: ${e.message}")
      Toast.makeText(ZhujActivityStack.host() ?: ui, "打不开系统时钟", Toast.LENGTH_SHORT).show()
      false
    }
  }

  /**
   * 删除系统闹钟中与闹钟标签相同 label 的项。
   * 不需要前台 Activity；删不掉时可提示并打开闹钟列表。
   * 返回 removed / manual。
   */
  fun removeSameLabelAlarm(context: Context, openAlarmListWhenManual: Boolean): String {
    val store = ReminderClockStore(context)
    // With no earlier write recorded, the provider is not touched and the state is reset at once.
    if (!needsClockSync(store)) {
      store.saveClockOutcome("removed")
      store.saveClockFp("0")
      return "removed"
    }
    // The package that resolves SET_ALARM is used as the provider authority.
    val clearResult = clearLabeledAlarms(context, findClockPackage(context, Intent(AlarmClock.ACTION_SET_ALARM)))
    return if (clearResult == ClockResult.CLEARED) {
      store.saveClockOutcome("removed")
      store.saveClockFp("0")
      Log.i("SystemClockAlarm", "removed same-label clock alarm")
      "removed"
    } else {
      // The fingerprint is left unchanged, so needsClockSync stays true and a later call tries the
      // removal again.
      store.saveClockOutcome("manual")
      Log.i("SystemClockAlarm", "same-label clock alarm not removed")
      if (openAlarmListWhenManual) {
        Toast.makeText(
          ZhujActivityStack.host() ?: context,
          "请到时钟里关掉「$ALARM_LABEL」",
          Toast.LENGTH_LONG,
        ).show()
        openAlarmList(context)
      }
      "manual"
    }
  }

  fun buildSetAlarmIntent(hour: Int, minute: Int): Intent = Intent(AlarmClock.ACTION_SET_ALARM).apply {
    putExtra(AlarmClock.EXTRA_HOUR, hour)
    putExtra(AlarmClock.EXTRA_MINUTES, minute)
    putExtra(AlarmClock.EXTRA_MESSAGE, ALARM_LABEL)
    putExtra(AlarmClock.EXTRA_VIBRATE, true)
    putExtra(AlarmClock.EXTRA_SKIP_UI, true)
    // Day values 1 to 7 are Calendar.SUNDAY to Calendar.SATURDAY, so the alarm repeats every day;
    // EXTRA_MESSAGE sets the label that the clearing code searches for.
    putIntegerArrayListExtra(AlarmClock.EXTRA_DAYS, arrayListOf(1, 2, 3, 4, 5, 6, 7))
  }

  fun findClockPackage(context: Context, intent: Intent): String? {
    val pm = context.packageManager
    val resolve = if (Build.VERSION.SDK_INT >= 33) {
      pm.resolveActivity(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
    } else {
      @Suppress("DEPRECATION")
      pm.resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)
    }
    val resolved = resolve?.activityInfo?.packageName
    // The package name "android" means the system chooser answered because several apps match, so
    // the code searches the full list of handlers instead.
    if (!resolved.isNullOrBlank() && resolved != "android") return resolved

    val targets = if (Build.VERSION.SDK_INT >= 33) {
      pm.queryIntentActivities(intent, PackageManager.ResolveInfoFlags.of(PackageManager.MATCH_DEFAULT_ONLY.toLong()))
    } else {
      @Suppress("DEPRECATION")
      pm.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY)
    }
    val packages = targets.map { it.activityInfo.packageName }
    // Returns null only when no activity handles the intent.
    return clockPackages.firstOrNull { it in packages } ?: packages.firstOrNull()
  }

  /**
   * 先清掉同标签的旧闹钟，再发 SET_ALARM 写入系统时钟。
   * 返回 sent / failed / no_clock / pending / need_clear；未变化且不强制时返回上次状态。
   */
  fun upsertAlarm(context: Context, hour: Int, minute: Int, force: Boolean, openAlarmListWhenManual: Boolean): String {
    val store = ReminderClockStore(context)
    val fp = "1|$hour|$minute"
    val lastOutcome = store.clockOutcome
    val clockSynced = lastOutcome == "sent" || lastOutcome == "sent_stale"
    // If the time is unchanged and the last send was confirmed, the stored outcome comes back
    // without touching the clock; e.g. 7:30 gives the fingerprint "1|7|30".
    if (!force && (store.prefs.getString("clock_fp", "") ?: "") == fp && clockSynced) {
      return store.clockOutcome
    }

    // SET_ALARM is started from an Activity. Without one the call is deferred as pending, and the
    // fingerprint is kept.
    val ui = ZhujActivityStack.host() ?: (context as? android.app.Activity)
    if (ui == null) {
      store.saveClockOutcome("pending")
      Log.i("SystemClockAlarm", "defer clock write: no foreground activity")
      return "pending"
    }

    // This is read before any save below, and is true when the user was told to clear the old
    // alarm by hand and now retries with force.
    val lastWasNeedClear = force && store.clockOutcome == "need_clear"
    val setIntent = buildSetAlarmIntent(hour, minute)
    val clockPackage = findClockPackage(ui, setIntent)
    // The clear must run before the new alarm is sent, because afterwards the label search could
    // not tell the old alarm from the new one.
    val clearResult = clearLabeledAlarms(context, clockPackage)
    val cantVerify = needsClockSync(store)
    val canStartLocked = when (clearResult) {
      ClockResult.CLEARED -> true
      ClockResult.STILL_THERE -> false
      // An unreadable provider blocks the write only when an earlier write may still exist; e.g.
      // an outcome of need_clear plus force=true lets it through, on the assumption that the user
      // removed the alarm.
      ClockResult.UNREADABLE -> !cantVerify || lastWasNeedClear
    }
    if (!canStartLocked) {
      store.saveClockOutcome("need_clear")
      Log.i("SystemClockAlarm", "skip write: same-label alarm not cleared ($clearResult)")
      if (openAlarmListWhenManual) {
        Toast.makeText(
          ZhujActivityStack.host() ?: ui,
          "请先到时钟关掉旧的「$ALARM_LABEL」，再点同步",
          Toast.LENGTH_LONG,
        ).show()
        openAlarmList(context)
      }
      return "need_clear"
    }
    // A null clockPackage has already made clearResult UNREADABLE, because the authority was null.
    val outcome = if (clockPackage == null) {
      "no_clock"
    } else {
      setIntent.setPackage(clockPackage)
      try {
        ui.startActivity(setIntent)
        "sent"
      } catch (e: Exception) {
        Log.w("SystemClockAlarm", "set alarm intent failed: ${e.message}")
        "failed"
      }
    }
    store.saveClockOutcome(outcome)
    // When the send did not happen, the old fingerprint stays unless the clear was confirmed; in
    // that case "0" records that no labeled alarm remains.
    if (outcome == "sent") {
      store.saveClockFp(fp)
    } else if (clearResult == ClockResult.CLEARED) {
      store.saveClockFp("0")
    }
    Log.i("SystemClockAlarm", "upsert hour=$hour minute=$minute outcome=$outcome clear=$clearResult")
    return outcome
  }
}
