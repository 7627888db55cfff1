/*
 * Renders one trash-log row and builds the per-index lazy-list content that wraps each row in a
 * ProjectCard. A row reads the shared selection state to draw its checkbox glyph. It passes the
 * shared MutableState holders to remembered click objects (ToggleSelectionAction, RestoreAction,
 * PurgeConfirmAction), which write back into those holders. In select mode, tapping the text
 * column toggles selection and the action buttons are hidden. Outside select mode, the restore and
 * purge buttons appear according to the row's permission flags. Every row gets the same holders,
 * so a click in one row changes state that all rows read.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectCard
import app.model.LogTrashItem

/** 一行回收站日志：日期 + 类型 + 原文摘要 + 删除时间 + 按权限显示的按钮。 */
@Composable
internal fun LogTrashItemContent(
    canRestore: Boolean,
    canPurge: Boolean,
    item: LogTrashItem,
    selectMode: MutableState<Boolean>,
    selected: MutableState<Set<String>>,
    notice: MutableState<String>,
    noticeIsError: MutableState<Boolean>,
    targets: MutableState<List<String>>,
    action: MutableState<String>,
    ticket: MutableIntState,
    confirmPurge: MutableState<List<String>>,
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The glyph appears only in select mode and only when the user may act on this row; a row
        // with neither permission shows no box.
        if (isSelectMode(selectMode) && (canRestore || canPurge)) {
            Text(
                text = if (selectedIds(selected).contains(item.id)) "☑" else "☐",
                modifier = Modifier.padding(end = 8.dp),
                color = AuthColors.brand,
                fontSize = 16.sp,
            )
        }
        // Keyed on the permission flags and the item, so the same click object is reused across
        // recompositions until one of them changes.
        val toggle = remember(canRestore, canPurge, item) {
            ToggleSelectionAction(canRestore, canPurge, item, selectMode, selected, notice, noticeIsError)
        }
        // weight(1f) gives the text column the width left after the glyph. The click is attached
        // even outside select mode, where ToggleSelectionAction returns at once.
        Column(modifier = Modifier.weight(1f).clickable(onClick = toggle)) {
            Text(
                text = "${formatLogDateCn(item.logDate)}  ${logTypeLabel(item.logType ?: "")}",
                color = AuthColors.ink,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            // Copying to a local lets the null check smart-cast. A blank summary renders nothing,
            // and a long one is cut to two lines with an ellipsis.
            val summary = item.summary
            if (summary != null && summary.isNotBlank()) {
                Text(
                    text = summary,
                    color = AuthColors.secondary,
                    fontSize = 13.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
            }
            // A null or blank deletedAt shows as a dash, e.g. null becomes "删除于 —".
            Text(text = "删除于 ${(item.deletedAt ?: "").ifBlank { "—" }}", color = AuthColors.muted, fontSize = 12.sp)
        }
    }
    // Action buttons show only outside select mode, so batch selection and single-row buttons
    // never appear together.
    if (!isSelectMode(selectMode)) {
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            if (canRestore) {
                // RestoreAction hands the id to run straight away, while the purge button below
                // only writes the id into confirmPurge.
                val restore = remember(item) {
                    RestoreAction(item, targets, action, ticket, selectMode, selected, notice, noticeIsError)
                }
                // Both buttons use weight(1f), so a single button fills the row and two buttons
                // split it evenly.
                Box(
                    modifier = Modifier.weight(1f).height(36.dp)
                        .background(AuthColors.brand, RoundedCornerShape(8.dp))
                        .clickable(onClick = restore),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "还原", color = AuthColors.onBrand, fontSize = 14.sp)
                }
            }
            if (canPurge) {
                val purge = remember(item) { PurgeConfirmAction(item, confirmPurge) }
                Box(
                    modifier = Modifier.weight(1f).height(36.dp)
                        .border(1.dp, AuthColors.stroke, RoundedCornerShape(8.dp))
                        .clickable(onClick = purge),
                    contentAlignment = Alignment.Center,
                ) {
                    Text(text = "彻底删除", color = AuthColors.danger, fontSize = 14.sp)
                }
            }
        }
        // With neither permission the button row stays empty, so this hint takes its place.
        if (!canRestore && !canPurge) {
            Text(text = "只有删除人或项目创建者能还原", color = AuthColors.muted, fontSize = 11.sp)
        }
    }
}

/**
 * Builds the per-index content lambda for a lazy list over items; each index must lie within
 * items, or items[index] throws. Every card shares the same state holders, which are handed to
 * LogTrashItemContent unchanged.
 */
internal fun logTrashItemContent(
    items: List<LogTrashItem>,
    selectModeState: MutableState<Boolean>,
    selectedState: MutableState<Set<String>>,
    noticeState: MutableState<String>,
    noticeIsErrorState: MutableState<Boolean>,
    targetsState: MutableState<List<String>>,
    actionState: MutableState<String>,
    ticketState: MutableIntState,
    confirmPurgeState: MutableState<List<String>>,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val item = items[index]
    // A missing flag counts as allowed; only an explicit false disables the action.
    val canRestore = item.canRestore != false
    val canPermanentDelete = item.canPermanentDelete != false
    ProjectCard {
        // The arguments are positional and must follow the parameter order; canPermanentDelete
        // becomes the row's canPurge.
        LogTrashItemContent(
            canRestore,
            canPermanentDelete,
            item,
            selectModeState,
            selectedState,
            noticeState,
            noticeIsErrorState,
            targetsState,
            actionState,
            ticketState,
            confirmPurgeState,
        )
    }
}
