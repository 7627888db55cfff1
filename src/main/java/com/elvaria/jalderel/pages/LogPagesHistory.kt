@file:JvmMultifileClass
@file:JvmName("LogPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import app.model.LogEntry
import com.elvaria.jalderel.ui.ProjectCard
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.padding
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectPrimary
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

/** Colours of the history and month-export pieces: an unselected chip, the export action. */
internal val HistoryIdle: Color get() = AuthColors.surface2
internal val HistoryGreen: Color get() = AuthColors.brandInk

/** A check box row (month export formats). */
@Composable
internal fun HistoryCheck(label: String, checked: Boolean, onChange: (Boolean) -> Unit) {
    Row(Modifier.fillMaxWidth().clickable { onChange(!checked) }, verticalAlignment = Alignment.CenterVertically) {
        Box(
            Modifier.size(20.dp).background(if (checked) AuthColors.brand else AuthColors.card, RoundedCornerShape(4.dp))
                .border(1.dp, if (checked) AuthColors.brand else AuthColors.strokeStrong, RoundedCornerShape(4.dp)),
        )
        Spacer(Modifier.width(10.dp))
        Text(label, color = AuthColors.ink, fontSize = 14.sp)
    }
}

/** The main action of the export pages. */
@Composable
internal fun HistoryGold(text: String, enabled: Boolean, onClick: () -> Unit) = ProjectPrimary(text, enabled, onClick)

/** The history pieces' name for a log's id. */
internal val LogEntry.logId: String get() = id

internal fun historyDateLabel(date: String): String = formatLogDateCn(date)

/** A log's body by type, with the labels of the type's standard form. */
internal fun historySections(log: LogEntry): List<Pair<String, String?>> = when (log.logType?.uppercase()) {
    "SUPERVISION" -> listOf(
        "主要施工项目简述" to log.constructionSummary, "监理机构主要工作简述" to log.supervisionWork,
        "澄清或处理情况" to log.clarificationHandling,
    )
    "SAFETY" -> listOf("安全生产工作内容" to log.safetyWork, "存在的安全问题" to log.safetyIssues, "处理意见与结果" to log.handlingResults)
    else -> listOf(
        "生产情况记录" to log.productionRecord, "技术质量安全工作记录" to log.qualitySafetyRecord,
        "材料、构配件进场记录" to log.materialsRecord,
    )
}

internal fun selectAction(entry: LogEntry, selected: MutableState<Set<String>>): () -> Unit = ToggleLogSelection(entry, selected)

internal fun previewAction(entry: LogEntry, preview: MutableState<String?>): () -> Unit = { preview.value = entry.id }

/** One log's PDF (ZhujHistory runs it on exportTicket); the preview closes. */
internal fun exportAction(
    entry: LogEntry, exporting: MutableState<Boolean>, note: MutableState<String>, preview: MutableState<String?>,
    exportIds: MutableState<Set<String>>, exportTicket: MutableIntState,
): () -> Unit = {
    if (!exporting.value) {
        preview.value = null
        note.value = ""
        exportIds.value = setOf(entry.id)
        exporting.value = true
        exportTicket.intValue++
    }
}

/** A history row: check box, date and type, the start of the text; tap to preview, 导出PDF to export. */
@Composable
internal fun HistoryLogCard(entry: LogEntry, selected: Boolean, onToggleSelect: () -> Unit, onPreview: () -> Unit, onExport: () -> Unit) {
    ProjectCard {
        Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            Box(Modifier.width(32.dp)) { HistoryCheck("", selected) { onToggleSelect() } }
            Column(Modifier.weight(1f).clickable(onClick = onPreview)) {
                Text(historyDateLabel(entry.logDate) + "  " + logTypeLabel(entry.logType), color = AuthColors.ink, fontSize = 15.sp)
                Text(entry.logListPreview(), color = AuthColors.secondary, fontSize = 13.sp, maxLines = 2)
            }
            Text("导出PDF", Modifier.clickable(onClick = onExport).padding(8.dp), color = HistoryGreen, fontSize = 13.sp)
        }
    }
}

/** A small coloured tag (weather, wind, temperature). */
@Composable
internal fun HistoryChip(text: String, background: Color, color: Color) {
    Text(text, Modifier.background(background, RoundedCornerShape(10.dp)).padding(horizontal = 8.dp, vertical = 2.dp), color = color, fontSize = 11.sp)
}
