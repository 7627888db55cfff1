/*
 * Renders a month-export form as a lazy-list item, built from a month picker row, log-type chips,
 * PDF/Excel checkboxes, a hint line and an export button. Every value it shows or changes lives in
 * state holders passed in by the caller, so the returned lambda keeps no state of its own. Taps
 * only write those holders. Pressing export with at least one format checked sets exporting and
 * increments ticket, so each accepted press yields a new ticket value.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthInfo

/**
 * Returns a lambda rather than drawing directly, so each recomposition reads the caller's current
 * holder values.
 */
internal fun monthExportContent(
    showPicker: MutableState<Boolean>,
    year: MutableIntState,
    month: MutableIntState,
    logType: MutableState<String>,
    wantPdf: MutableState<Boolean>,
    wantExcel: MutableState<Boolean>,
    softHint: MutableState<String>,
    monthCount: MutableIntState,
    exporting: MutableState<Boolean>,
    info: MutableState<String>,
    showSaved: MutableState<Boolean>,
    savedPath: MutableState<String>,
    ticket: MutableIntState,
): @Composable LazyItemScope.() -> Unit = {
    val c = AuthColors
    Text("选择月份", fontSize = 13.sp, color = c.secondary)
    Spacer(Modifier.height(8.dp))
    Row(
        modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(c.card)
            .clickable { showPicker.value = true }
            .padding(horizontal = 16.dp, vertical = 14.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Year and month are printed as stored, without padding, so month 3 shows as "3", not
        // "03".
        Text("${year.value}年${month.value}月", fontSize = 14.sp, fontWeight = FontWeight.Bold, color = c.ink, modifier = Modifier.weight(1f))
        Text("更改", fontSize = 13.sp, fontWeight = FontWeight.Bold, color = c.brand)
    }
    Spacer(Modifier.height(20.dp))
    Text("日志类型", fontSize = 13.sp, color = c.secondary)
    Spacer(Modifier.height(8.dp))
    val opts = listOf("CONSTRUCTION" to "施工", "SUPERVISION" to "监理", "SAFETY" to "安全", "ALL" to "全部")
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // Each pair holds the stored log-type code first and the visible label second, and only
        // the code is written to logType.
        for (entry in opts) {
            // Selection is plain string equality, so if logType holds a code not in opts, no chip
            // is highlighted.
            val on = logType.value == entry.first
            Box(
                modifier = Modifier.height(32.dp).clip(RoundedCornerShape(16.dp))
                    .background(if (on) c.yellowSoft else HistoryIdle)
                    .clickable { logType.value = entry.first }
                    .padding(horizontal = 14.dp),
                contentAlignment = Alignment.Center,
            ) {
                // The selected chip differs from the others in font weight and colour as well as
                // background.
                Text(entry.second, fontSize = 13.sp,
                    fontWeight = if (on) FontWeight.Bold else FontWeight.SemiBold, color = if (on) c.brandInk else c.secondary)
            }
        }
    }
    Spacer(Modifier.height(20.dp))
    Text("导出格式", fontSize = 13.sp, color = c.secondary)
    Spacer(Modifier.height(8.dp))
    HistoryCheck("PDF", wantPdf.value) { wantPdf.value = it }
    Spacer(Modifier.height(12.dp))
    HistoryCheck("Excel", wantExcel.value) { wantExcel.value = it }

    AuthInfo(softHint.value.takeUnless { it.isBlank() })
    if (softHint.value.isBlank() && monthCount.value == 0) {
        // The empty-month note appears only when there is no hint and monthCount is zero, so a
        // non-blank hint suppresses it.
        Spacer(Modifier.height(12.dp))
        Text("该月暂无符合条件的日志", fontSize = 13.sp, color = c.secondary)
    }
    Spacer(Modifier.height(28.dp))
    HistoryGold(if (exporting.value) "导出中" else "导出", !exporting.value) {
        // At least one format must be chosen before an export is started
        if (!wantPdf.value && !wantExcel.value) {
            // This reuses the saved-result holders to show the message, with an empty path.
            // Exporting stays false, so the button remains pressable.
            info.value = "请至少勾选一种格式"; showSaved.value = true; savedPath.value = ""; return@HistoryGold
        }
        // The button receives !exporting, so after this line it shows the in-progress label until
        // exporting is reset elsewhere.
        exporting.value = true; ticket.value += 1
    }
}
