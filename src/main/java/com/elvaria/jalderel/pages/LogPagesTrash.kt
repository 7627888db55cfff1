/*
 * Shows a project's log trash, where entries are restored or permanently deleted one at a time or
 * as a multi-select batch. The list load and the restore or purge requests run in one
 * LaunchedEffect keyed on a counter. Buttons and the purge dialog call run, which stores the
 * target ids and the action name in state holders and bumps the counter. The effect then sends the
 * request and reloads the list. The batch purge passes through a confirmation dialog and the batch
 * restore does not, while formatLogDateCn turns dash-separated dates into year/month/day text.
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
import app.api.listTrashItems
import app.model.LogTrashItem
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthChoiceDialog
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectOutline
import com.elvaria.jalderel.ui.ProjectPrimary
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.PaddingValues
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

/** 日志回收站（zhuj_log_trash）：还原或彻底删除，单条或多选。 */
@Composable
fun ZhujLogTrash(projectId: String, focus: String) {
    val nav = rememberZhujNav()
    val items = remember { mutableStateOf<List<LogTrashItem>>(emptyList()) }
    val loading = remember { mutableStateOf(true) }
    val selectMode = remember { mutableStateOf(false) }
    val selected = remember { mutableStateOf<Set<String>>(emptySet()) }
    val notice = remember { mutableStateOf("") }
    val noticeIsError = remember { mutableStateOf(false) }
    // targets and action describe the pending request and ticket triggers it; run sets all three,
    // and the effect clears targets once the request has finished.
    val targets = remember { mutableStateOf<List<String>>(emptyList()) }
    val action = remember { mutableStateOf("") }
    val ticket = remember { mutableIntStateOf(0) }
    // Ids awaiting purge confirmation; a non-empty list shows the dialog below, so emptying it is
    // what closes the dialog.
    val confirmPurge = remember { mutableStateOf<List<String>>(emptyList()) }
    // ticket 0 是首次载入；之后每次还原/删除跑一次，再重新载入列表。
    LaunchedEffect(ticket.intValue) {
        val ids = zhujLogTrashTargets(targets)
        // Skips the request on the first load (ticket 0) and whenever no targets are stored, so a
        // plain reload never restores or purges anything.
        if (ticket.intValue > 0 && ids.isNotEmpty()) {
            val (_, error) = zhujCall {
                if (action.value == "purge") purgeTrashRequest(projectId, targets) else restoreTrashRequest(projectId, targets)
            }
            // A failed call shows its error text in the danger colour; success shows a fixed
            // message picked by the action name.
            setNotice(notice, error ?: if (action.value == "purge") "已彻底删除" else "已还原")
            setNoticeError(noticeIsError, error != null)
            targets.value = emptyList()
        }
        // The list reloads after every request, whether the request failed or not.
        val (list, error) = zhujCall { ZhujJalderelServices.logs().listTrashItems(projectId) }
        // On failure the previous list stays shown; a null list with a null error changes nothing.
        if (list != null) items.value = list else if (error != null) {
            setNotice(notice, error)
            setNoticeError(noticeIsError, true)
        }
        // Only the first load shows the loading row: loading is never set back to true, so later
        // reloads keep the old rows visible until the new list arrives.
        loading.value = false
    }
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        LogToolTitle(nav, "日志回收站") {
            // Toggling either way clears the selection, so re-entering multi-select always starts
            // with nothing chosen.
            Text(if (selectMode.value) "完成" else "多选", Modifier.clickable {
                selectMode.value = !selectMode.value
                setSelected(selected, emptySet())
            }.padding(8.dp), color = AuthColors.brand, fontSize = 14.sp)
        }
        if (notice.value.isNotBlank()) {
            Text(notice.value, Modifier.padding(horizontal = 16.dp), color = if (noticeIsError.value) AuthColors.danger else AuthColors.brand, fontSize = 13.sp)
        }
        // The batch actions appear only with at least one selected id; restore runs at once, while
        // purge first goes to the confirmation dialog.
        if (selectMode.value && selected.value.isNotEmpty()) {
            Row(Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 8.dp), horizontalArrangement = Arrangement.spacedBy(16.dp)) {
                Text("还原所选", Modifier.clickable {
                    run(targets, action, ticket, selectMode, selected, notice, noticeIsError, "restore", selected.value.toList())
                }, color = AuthColors.brand, fontSize = 14.sp)
                Text("彻底删除所选", Modifier.clickable { setConfirmPurge(confirmPurge, selected.value.toList()) }, color = AuthColors.danger, fontSize = 14.sp)
            }
        }
        Text("删除的日志在回收站保留 30 天，到期自动清除。", Modifier.padding(horizontal = 16.dp), color = AuthColors.muted, fontSize = 12.sp)
        // sortedByDescending on a Boolean puts the item whose id equals focus first, since true
        // sorts above false, and the stable sort keeps the rest in loaded order: with ids a, b, c
        // and focus b the list becomes b, a, c. No match leaves the order unchanged.
        val list = items.value.sortedByDescending { it.id == focus }
        LazyColumn(Modifier.weight(1f).fillMaxWidth(), contentPadding = PaddingValues(16.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            if (loading.value) {
                item { Text("加载中…", color = AuthColors.secondary, fontSize = 14.sp) }
            } else if (list.isEmpty()) {
                item { Text("回收站是空的", color = AuthColors.secondary, fontSize = 14.sp) }
            }
            // Rows are keyed by id, so a row keeps its identity when the sorted list changes after
            // a reload.
            items(list.size, key = { list[it].id }, itemContent = logTrashItemContent(
                list, selectMode, selected, notice, noticeIsError, targets, action, ticket, confirmPurge,
            ))
        }
    }
    if (confirmPurge.value.isNotEmpty()) {
        AuthChoiceDialog(
            "彻底删除？", "彻底删除后无法恢复（${confirmPurge.value.size} 篇）。", "彻底删除",
            {
                // The ids are read before the holder is cleared; reading them after clearing would
                // pass an empty list, and run would return without doing anything.
                val ids = confirmPurge.value
                setConfirmPurge(confirmPurge, emptyList())
                run(targets, action, ticket, selectMode, selected, notice, noticeIsError, "purge", ids)
            },
            onDismiss = { setConfirmPurge(confirmPurge, emptyList()) },
        )
    }
}

/** 交给 [ZhujLogTrash] 的动作：记下目标与动作名，递增 ticket，并退出多选。 */
internal fun run(
    targets: MutableState<List<String>>, action: MutableState<String>, ticket: MutableIntState,
    selectMode: MutableState<Boolean>, selected: MutableState<Set<String>>, notice: MutableState<String>,
    noticeIsError: MutableState<Boolean>, name: String, ids: List<String>,
) {
    // An empty id list leaves every holder untouched and starts no request.
    if (ids.isEmpty()) return
    targets.value = ids
    action.value = name
    selectMode.value = false
    selected.value = emptySet()
    notice.value = ""
    noticeIsError.value = false
    // The increment gives the effect in ZhujLogTrash a new key even when the same ids and action
    // repeat, so each call starts a fresh run of it.
    ticket.intValue++
}

/**
 * Thin wrappers that read or replace a holder's whole value; none of them merges or checks its
 * input.
 */
internal fun zhujLogTrashTargets(targets: MutableState<List<String>>) = targets.value
internal fun setConfirmPurge(state: MutableState<List<String>>, ids: List<String>) { state.value = ids }
internal fun isSelectMode(state: MutableState<Boolean>) = state.value
internal fun selectedIds(state: MutableState<Set<String>>) = state.value
internal fun setSelected(state: MutableState<Set<String>>, ids: Set<String>) { state.value = ids }
internal fun setNotice(state: MutableState<String>, text: String) { state.value = text }
internal fun setNoticeError(state: MutableState<Boolean>, error: Boolean) { state.value = error }

/** 2024-05-01 → 2024年5月1日；读不出时原样返回。 */
internal fun formatLogDateCn(date: String): String {
    // Only the first ten characters are read, so any time part after the date is ignored before
    // the text is split on dashes.
    val parts = date.take(10).split("-")
    // toIntOrNull drops leading zeros, so a part 05 becomes 5, and a part that is not a number is
    // left out of the list.
    val numbers = parts.mapNotNull { it.toIntOrNull() }
    // Both counts must be three: text with an extra dash or a non-numeric part, such as
    // abcd-05-07, is returned whole and unchanged, not cut to ten characters.
    return if (parts.size == 3 && numbers.size == 3) "${numbers[0]}年${numbers[1]}月${numbers[2]}日" else date
}
