/*
 * Draws one entry of a lazy history-file list as a card row with the file name, a type-and-time
 * line and a trailing action, picking the entry by index from items. The state holders passed in
 * are shared with the list's owner and handed on to the click action objects. historyTrash
 * switches the row between two modes: in normal mode a row click opens the file and the trailing
 * action deletes it; in trash mode the row click is off and the trailing action restores.
 * historyRestoringId marks the item whose restore is in progress.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.CircularProgressIndicator
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

import com.elvaria.jalderel.ui.AuthColors

import app.model.HistoryFile

internal class HistoryItemContent(
    private val items: List<HistoryFile>,
    private val dismissKeyboard: () -> Unit,
    private val historyTrash: MutableState<Boolean>,
    private val action: MutableState<String>,
    private val pendingSession: MutableState<String>,
    private val renameDraft: MutableState<String>,
    private val ticket: MutableIntState,
    private val historyRestoringId: MutableState<String?>,
    private val historyPendingDelete: MutableState<HistoryFile?>,
) {
    @Composable
    operator fun invoke(lazyItemScope: LazyItemScope, index: Int) {
        // The index must lie within items, or this lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // Null, empty or whitespace-only names fall back to a fixed placeholder label, so the
        // title is never blank.
        val originalName = item.originalName?.takeIf { !it.isBlank() } ?: "未命名文件"
        // For fileType "pdf" this gives "PDF · <time>"; if noticeWhen returns blank text, only
        // "PDF" remains, with no trailing separator.
        val meta = buildString {
            append(item.fileType.uppercase())
            val time = item.createdAt.noticeWhen()
            if (!time.isBlank()) append(" · ").append(time)
        }
        // The row click works only outside trash mode. The remembered OpenHistoryAction is rebuilt
        // when dismissKeyboard, the item or its display name changes, so a row reused for another
        // file opens the new one.
        val itemModifier = Modifier
            .fillMaxWidth(1f)
            .background(AuthColors.card, RoundedCornerShape(12.dp))
            .clickable(enabled = !historyTrash.value, onClick = remember(dismissKeyboard, item, originalName) {
                OpenHistoryAction(dismissKeyboard, item, originalName, action, pendingSession, renameDraft, ticket)
            })
            .padding(12.dp)
        Row(
            modifier = itemModifier,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Weight 1 gives the text column the leftover width so the trailing action stays
            // visible; long names are cut with an ellipsis after two lines.
            Column(modifier = Modifier.weight(1f)) {
                Text(
                    text = originalName,
                    color = AuthColors.ink,
                    fontSize = 15.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Spacer(Modifier.height(4.dp))
                Text(text = meta, color = AuthColors.secondary.copy(alpha = 0.58f), fontSize = 12.sp)
            }
            if (historyTrash.value) {
                // Only the row whose id matches historyRestoringId shows the spinner; the other
                // rows keep their restore button.
                if (historyRestoringId.value == item.id) {
                    CircularProgressIndicator(
                        modifier = Modifier.size(18.dp),
                        color = AuthColors.brand,
                        strokeWidth = 2.dp,
                    )
                } else {
                    // Restore is disabled on every row while historyRestoringId is non-null, that
                    // is, while some restore is marked as in progress.
                    Text(
                        text = "还原",
                        color = Color(0xFF2E7D32),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.SemiBold,
                        modifier =
                            Modifier.clickable(
                                enabled = historyRestoringId.value == null,
                                onClick = remember(item) { RestoreHistoryAction(item, action, pendingSession, ticket) },
                            )
                            .padding(8.dp, 4.dp),
                    )
                }
            } else {
                // Outside trash mode, delete is always enabled and passes the item and
                // historyPendingDelete to HistoryPendingDeleteAction.
                Text(
                    text = "删除",
                    color = AuthColors.secondary,
                    fontSize = 13.sp,
                    modifier =
                        Modifier.clickable(
                            enabled = true,
                            onClick = remember(item) { HistoryPendingDeleteAction(item, historyPendingDelete) },
                        )
                        .padding(8.dp, 4.dp),
                )
            }
        }
    }
}
