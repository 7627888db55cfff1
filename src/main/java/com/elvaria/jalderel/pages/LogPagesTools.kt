/*
 * Compose screens for the log tools: a daily writing reminder, a list of log files exported on
 * this device, and the weather at the current location. Each screen reads its state from
 * `nav.native()`, which returns plain strings, either pipe- or comma-separated fields or a message
 * prefixed with "ERR:". The reminder screen loads that state once, schedules changes natively
 * through `commit`, reads the native state back, and then hands the result to `zhujReminderCommit`
 * in a coroutine. The exports and weather screens rerun their `LaunchedEffect` whenever a counter
 * key changes, so bumping the counter triggers a reload.
 */
@file:JvmMultifileClass
@file:JvmName("LogPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthError
import com.elvaria.jalderel.ui.ProjectCard
import com.elvaria.jalderel.ui.ProjectPrimary
import com.elvaria.jalderel.ui.ShellBackButton
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.PaddingValues
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.lazy.items
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Title row shared by the log, attendance and order pages; [trailing] (an action) stands after the title. */
@Composable
internal fun LogToolTitle(nav: ZhujNav, title: String, trailing: @Composable () -> Unit = {}) {
    // The title takes `weight(1f)`, so it fills the space between the back button and `trailing`,
    // which ends up at the far right edge.
    Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
        ShellBackButton { nav.close() }
        Text(title, Modifier.weight(1f).padding(horizontal = 8.dp), color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        trailing()
    }
}

// ── 每日提醒（zhuj_reminder） ──

/** 每天定时提醒写日志：开关、时间，与系统闹钟同步。 */
@Composable
fun ZhujReminder() {
    val nav = rememberZhujNav()
    val scope = rememberCoroutineScope()
    // These defaults (off, 19:00, exact alarms allowed) stay on screen until `readReminderState`
    // replaces them, and they remain if the native string has fewer than three fields.
    val enabled = remember { mutableStateOf(false) }
    val hour = remember { mutableIntStateOf(19) }
    val minute = remember { mutableIntStateOf(0) }
    // The draft pair holds the time being edited in the picker, so `hour` and `minute` keep the
    // committed time until a commit reads the new time back.
    val draftHour = remember { mutableIntStateOf(19) }
    val draftMinute = remember { mutableIntStateOf(0) }
    val showTime = remember { mutableStateOf(false) }
    val saving = remember { mutableStateOf(false) }
    val denyReason = remember { mutableStateOf("") }
    val clockOutcome = remember { mutableStateOf("") }
    val exactAllowed = remember { mutableStateOf(true) }
    val hint = remember { mutableStateOf("") }
    // This flag drives both the `iosReminder` argument and the negated `androidReminder` argument
    // passed down, and it hides the system clock actions.
    val iosReminder = nav.supportsAppleLogin()
    LaunchedEffect(Unit) { readReminderState(nav, enabled, hour, minute, denyReason, clockOutcome, exactAllowed) }
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        LogToolTitle(nav, "每日写日志提醒")
        Column(Modifier.padding(16.dp)) {
            ProjectCard {
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("每天提醒我写日志", Modifier.weight(1f), color = AuthColors.ink, fontSize = 16.sp)
                    Text(
                        if (enabled.value) "已开启" else "已关闭",
                        Modifier.clickable {
                            // Tapping the label flips the switch and keeps the current time. Taps
                            // are ignored while `saving` is true, so a second native apply cannot
                            // start before the first one reports back.
                            if (!saving.value) commit(
                                nav, saving, !iosReminder, iosReminder, scope, enabled, hour, minute, denyReason,
                                clockOutcome, exactAllowed, hint, !enabled.value, hour.intValue, minute.intValue,
                            )
                        }.padding(8.dp),
                        color = if (enabled.value) AuthColors.brand else AuthColors.muted, fontSize = 15.sp,
                    )
                }
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text("提醒时间", Modifier.weight(1f), color = AuthColors.ink, fontSize = 16.sp)
                    Text(
                        "%02d:%02d".format(hour.intValue, minute.intValue),
                        Modifier.clickable {
                            // The draft is reseeded from the committed time on every opening, so
                            // edits left over from an earlier picker session are discarded.
                            draftHour.intValue = hour.intValue
                            draftMinute.intValue = minute.intValue
                            showTime.value = true
                        }.padding(8.dp),
                        color = AuthColors.brand, fontSize = 15.sp,
                    )
                }
            }
            if (saving.value) Text("保存中…", color = AuthColors.secondary, fontSize = 13.sp)
            if (hint.value.isNotBlank()) Text(hint.value, color = AuthColors.secondary, fontSize = 13.sp)
            if (!iosReminder && enabled.value) {
                Spacer(Modifier.height(12.dp))
                Text("同步到系统闹钟", Modifier.clickable {
                    // A result starting with "ERR:" is shown without its prefix. Any other result
                    // is replaced by a fixed success message.
                    hint.value = nav.native().resyncReminderClock().let { if (it.startsWith("ERR:")) it.removePrefix("ERR:") else "已同步到系统闹钟" }
                }.padding(vertical = 8.dp), color = AuthColors.brand, fontSize = 15.sp)
                Text("打开系统闹钟", Modifier.clickable {
                    // Only failures reach `hint`, so a successful open leaves the previous hint in
                    // place.
                    nav.native().openReminderClock().takeIf { it.startsWith("ERR:") }?.let { hint.value = it.removePrefix("ERR:") }
                }.padding(vertical = 8.dp), color = AuthColors.brand, fontSize = 15.sp)
            }
        }
        if (showTime.value) {
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                ReminderContent(
                    nav, !iosReminder, iosReminder, scope, showTime, enabled, hour, minute, draftHour, draftMinute,
                    saving, denyReason, clockOutcome, exactAllowed, hint,
                )
            }
        }
    }
}

/** 读原生 reminderState：「开关|时|分|拒绝原因|闹钟结果|准时闹钟」。 */
private fun readReminderState(
    nav: ZhujNav, enabled: MutableState<Boolean>, hour: MutableIntState, minute: MutableIntState,
    denyReason: MutableState<String>, clockOutcome: MutableState<String>, exactAllowed: MutableState<Boolean>,
) {
    // For example, "1|7|30" yields enabled, 07:30, an empty deny reason and clock outcome, and
    // exact alarms allowed, because the sixth field is absent.
    val parts = nav.native().reminderState().split("|")
    if (parts.size < 3) return
    enabled.value = parts[0] == "1"
    // A field that is not a number keeps the previous value instead of resetting it to zero.
    hour.intValue = parts[1].toIntOrNull() ?: hour.intValue
    minute.intValue = parts[2].toIntOrNull() ?: minute.intValue
    denyReason.value = parts.getOrNull(3).orEmpty()
    clockOutcome.value = parts.getOrNull(4).orEmpty()
    // Only an explicit "0" turns this off, so a missing sixth field counts as allowed.
    exactAllowed.value = parts.getOrNull(5) != "0"
}

/** 本机先排好提醒（native applyReminder），再同步到账号。 */
internal fun commit(
    nav: ZhujNav, saving: MutableState<Boolean>, androidReminder: Boolean, iosReminder: Boolean, scope: CoroutineScope,
    enabled: MutableState<Boolean>, hour: MutableIntState, minute: MutableIntState, denyReason: MutableState<String>,
    clockOutcome: MutableState<String>, exactAllowed: MutableState<Boolean>, hint: MutableState<String>,
    on: Boolean, nextHour: Int, nextMinute: Int,
) {
    // `saving` is set here and passed only to `zhujReminderCommit`. Nothing else in this file sets
    // it back to false.
    saving.value = true
    hint.value = ""
    // Inside the callback, the native state is re-read first, so the UI and the account sync both
    // use what the device actually stored rather than the requested `on`, `nextHour` and
    // `nextMinute`.
    nav.native().applyReminder(on, nextHour, nextMinute) { result ->
        readReminderState(nav, enabled, hour, minute, denyReason, clockOutcome, exactAllowed)
        // An "ERR:" result is still forwarded to `zhujReminderCommit` below. This line only shows
        // its message.
        if (result.startsWith("ERR:")) hint.value = result.removePrefix("ERR:")
        scope.launch { zhujReminderCommit(result, enabled.value, hour.intValue, minute.intValue, hint, saving) }
    }
}

/** 时或分的加减一格，循环取值。 */
@Composable
internal fun TimeStep(label: String, value: Int, range: Int, onChange: (Int) -> Unit) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(16.dp), verticalAlignment = Alignment.CenterVertically) {
        // Adding `range` before subtracting keeps the operand non-negative, because Kotlin's `%`
        // would return -1 for 0 - 1. With `range` 24, the value 0 steps down to (0 + 24 - 1) % 24
        // = 23.
        Text("－", Modifier.clickable { onChange((value + range - 1) % range) }.padding(8.dp), color = AuthColors.brand, fontSize = 18.sp)
        Text("%02d %s".format(value, label), color = AuthColors.ink, fontSize = 18.sp)
        // The plus step wraps at the top: with `range` 60, the value 59 becomes (59 + 1) % 60 = 0.
        Text("＋", Modifier.clickable { onChange((value + 1) % range) }.padding(8.dp), color = AuthColors.brand, fontSize = 18.sp)
    }
}

// ── 已导出文件（zhuj_exported_files） ──

/** native listExports 的一行：「名称|月份|格式|路径|类型[|时间]」。 */
internal fun readSavedExports(raw: String): List<SavedExport> = raw.lines().filter { it.isNotBlank() }.mapNotNull { line ->
    val p = line.split("|")
    // A line such as "Report|May|pdf|/x/r.pdf|log" has five fields, so its `savedAt` is empty.
    // Lines with fewer than five fields are dropped, and blank lines were removed earlier.
    if (p.size < 5) null else SavedExport(p[0], p[1], p[2], p[3], p[4], p.getOrNull(5).orEmpty())
}

/** 导出文件一行（ExportedFileItem 画它）：名称、月份与格式，打开、分享、微信、删除。 */
@Composable
internal fun ExportedFileCard(
    row: SavedExport, projectName: String, onOpen: () -> Unit, onShare: () -> Unit, onWechat: () -> Unit, onDelete: () -> Unit,
) {
    ProjectCard {
        Text(row.name, color = AuthColors.ink, fontSize = 15.sp, fontWeight = FontWeight.SemiBold)
        // Blank parts are filtered out before joining, so a missing `savedAt` leaves no extra
        // double space at the end of the subtitle.
        Text(listOf(row.month, row.format.uppercase(), row.savedAt).filter { it.isNotBlank() }.joinToString("  "), color = AuthColors.muted, fontSize = 12.sp)
        Spacer(Modifier.height(6.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
            Text("打开", Modifier.clickable(onClick = onOpen), color = AuthColors.brand, fontSize = 13.sp)
            Text("分享", Modifier.clickable(onClick = onShare), color = AuthColors.brand, fontSize = 13.sp)
            Text("微信", Modifier.clickable(onClick = onWechat), color = AuthColors.brand, fontSize = 13.sp)
            Text("删除", Modifier.clickable(onClick = onDelete), color = AuthColors.danger, fontSize = 13.sp)
        }
    }
}

/** 本机导出过的日志文件：打开、分享、删除。 */
@Composable
fun ZhujExportedFiles(projectId: String, projectName: String) {
    val nav = rememberZhujNav()
    val rows = remember { mutableStateOf<List<SavedExport>>(emptyList()) }
    val note = remember { mutableStateOf("") }
    val pendingDelete = remember { mutableStateOf<SavedExport?>(null) }
    val reload = remember { mutableIntStateOf(0) }
    // `reload` is the effect key, so incrementing it re-reads the export list from native storage.
    LaunchedEffect(reload.intValue) { rows.value = readSavedExports(nav.native().listExports(projectId)) }
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        // A blank project name falls back to the generic page title.
        LogToolTitle(nav, projectName.ifBlank { "已导出文件" })
        if (note.value.isNotBlank()) Text(note.value, Modifier.padding(horizontal = 16.dp), color = AuthColors.secondary, fontSize = 13.sp)
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (rows.value.isEmpty()) item { Text("还没有导出过文件", color = AuthColors.secondary, fontSize = 14.sp) }
            // `ExportedFileItem` returns a function, which is called here with the item scope and
            // the index. Every item receives the full row list and the shared `note` and
            // `pendingDelete` state.
            items(rows.value.size) { index -> ExportedFileItem(rows.value, projectName, nav, note, pendingDelete)(this, index) }
        }
    }
    // The dialog is drawn after the list's Column whenever a row has been marked for deletion,
    // presumably through `pendingDelete` from `ExportedFileItem`.
    val target = pendingDelete.value
    if (target != null) {
        AuthChoiceDialog("删除文件？", "「${target.name}」会从手机上删除。", "删除", {
            // The confirm handler deletes by path. It then reports either the native error or a
            // success note, clears the pending row so the dialog closes, and bumps `reload` to
            // refresh the list.
            val result = nav.native().deleteExport(target.path)
            note.value = if (result.startsWith("ERR:")) result.removePrefix("ERR:") else "已删除"
            pendingDelete.value = null
            reload.intValue++
        }, onDismiss = { pendingDelete.value = null })
    }
}

// ── 天气（zhuj_weather） ──

/** 当前位置的天气：每次回到本页重新定位并查询。 */
@Composable
fun ZhujWeather(pageDidAppearTick: Int) {
    val nav = rememberZhujNav()
    val info = remember { mutableStateOf<WeatherFields?>(null) }
    val error = remember { mutableStateOf<String?>(null) }
    val busy = remember { mutableStateOf(false) }
    val refresh = remember { mutableIntStateOf(0) }
    // A change to either key cancels any lookup still running and starts a new one. Returning to
    // the page or tapping refresh therefore both cause a fresh location fix.
    LaunchedEffect(pageDidAppearTick, refresh.intValue) {
        busy.value = true
        // The callback-based location request is bridged into this coroutine, which suspends until
        // `freshLocation` delivers its string.
        val coords = kotlinx.coroutines.suspendCancellableCoroutine<String> { cont ->
            nav.native().freshLocation { cont.resumeWith(Result.success(it)) }
        }
        val parts = coords.split(",")
        // Any "ERR:" reply, or a reply without at least two comma-separated fields, is treated as
        // a failure. A blank error message falls back to the permission text.
        if (coords.startsWith("ERR:") || parts.size < 2) {
            error.value = coords.removePrefix("ERR:").ifBlank { "未获得定位权限，无法查询天气" }
        } else {
            // The two trimmed fields are passed in their received order. `zhujCall` yields a pair
            // of result and error message that is destructured here.
            val (weather, weatherError) = zhujCall { fetchWeatherFor(parts[0].trim(), parts[1].trim()) }
            // On a failed call `weather` is null, so `info` is cleared. This branch is the only
            // one that writes `info`, so a location failure leaves the previous weather on screen.
            info.value = weather?.let { logEditorJson.decodeFromJsonElement(WeatherFields.serializer(), it) }
            error.value = weatherError
        }
        busy.value = false
    }
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        LogToolTitle(nav, "天气")
        Column(Modifier.padding(16.dp)) {
            AuthError(error.value)
            val current = info.value
            if (current != null) {
                ProjectCard {
                    // The place name is preferred, then the city, then a generic label.
                    Text(current.weatherPlace ?: current.city ?: "当前位置", color = AuthColors.secondary, fontSize = 13.sp)
                    Spacer(Modifier.height(6.dp))
                    Text(current.weather.orEmpty(), color = AuthColors.ink, fontSize = 24.sp, fontWeight = FontWeight.Bold)
                    // `weatherRange` may return null, in which case this line renders empty
                    // instead of failing.
                    Text(weatherRange(current.temperature, current.highTemp, current.lowTemp).orEmpty(), color = AuthColors.ink, fontSize = 16.sp)
                    Text(current.windForce.orEmpty(), color = AuthColors.secondary, fontSize = 14.sp)
                }
            }
            Spacer(Modifier.height(16.dp))
            // Taps made while a lookup is running are ignored. A tap at any other time increments
            // the counter, which restarts the effect above.
            ProjectPrimary(if (busy.value) "定位中…" else "刷新", onClick = { if (!busy.value) refresh.intValue++ })
        }
    }
}
