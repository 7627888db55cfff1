/*
 * Shows a preview of one log entry inside a dialog. A date title sits above a scrollable list
 * holding a header, every section with a non-blank value, and any day or night remarks. A row with
 * close and PDF export actions follows the list. Both actions only call the lambdas the caller
 * passes in, so closing or exporting is left to the caller.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.heightIn
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import app.model.LogEntry

@Composable
fun HistoryPreviewDialogContent(
    log: LogEntry,
    onClose: () -> Unit,
    onExport: () -> Unit
) {
    val date = historyDateLabel(log.logDate)
    Text(date, color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(8.dp))
    // Capping the height at 360dp makes a long log scroll inside the list, so the action row below
    // it stays in view.
    LazyColumn(Modifier.fillMaxWidth().heightIn(max = 360.dp)) {
        item { historyPreviewHeader(log) }

        // historySections gives label and value pairs in display order; null or blank values are
        // skipped so no empty heading appears.
        for ((label, value) in historySections(log)) {
            if (!value.isNullOrBlank()) item { historySectionItem(label, value) }
        }

        // Each remark becomes its own item only when non-blank, and the day remark always comes
        // before the night remark.
        log.remarkDay?.takeIf { it.isNotBlank() }?.let {
            item {
                Spacer(Modifier.height(8.dp))
                Text("日间备注", color = AuthColors.ink, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.height(4.dp))
                Text(it, color = AuthColors.secondary, fontSize = 12.sp)
            }
        }

        log.remarkNight?.takeIf { it.isNotBlank() }?.let {
            item {
                Spacer(Modifier.height(8.dp))
                Text("夜间备注", color = AuthColors.ink, fontSize = 13.sp, fontWeight = FontWeight.Medium)
                Spacer(Modifier.height(4.dp))
                Text(it, color = AuthColors.secondary, fontSize = 12.sp)
            }
        }
    }
    Spacer(Modifier.height(12.dp))
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        // Putting clickable before padding makes the 12dp padding part of the tap target.
        Text("关闭", Modifier.clickable(onClick = onClose).padding(12.dp), AuthColors.secondary, 15.sp)
        Text("导出PDF", Modifier.clickable(onClick = onExport).padding(12.dp), HistoryGreen, 15.sp, fontWeight = FontWeight.SemiBold)
    }
}

@Composable
private fun LazyItemScope.historyPreviewHeader(log: LogEntry) {
    Text(logTypeLabel(log.logType), color = AuthColors.ink, fontSize = 13.sp)
    // HistoryPreviewItem(log) returns a value that is called with this item scope as its receiver,
    // so its content joins the header item.
    HistoryPreviewItem(log)(this)
    Spacer(Modifier.height(12.dp))
}

/**
 * Puts the label above the value and leaves 8dp below, which spaces consecutive sections apart.
 */
@Composable
private fun historySectionItem(label: String, value: String) {
    Text(label, color = AuthColors.ink, fontSize = 13.sp, fontWeight = FontWeight.Medium)
    Spacer(Modifier.height(4.dp))
    Text(value, color = AuthColors.secondary, fontSize = 12.sp)
    Spacer(Modifier.height(8.dp))
}
