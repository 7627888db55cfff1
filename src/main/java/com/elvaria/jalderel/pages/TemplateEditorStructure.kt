/*
 * Holds the template editor's small helpers: a selectable chip, a formatter for row heights and a
 * set of edits on an AiTemplateStructure. Each edit builds its result with data-class copy and
 * changes one field, line, table cell, row or photo setting. List edits go through patched or
 * filterIndexed, so an index outside the list returns equal content. Table edits go through
 * withRows, which does nothing when the structure has no table. Photo edits go through withPhoto,
 * which starts from a default AiTemplatePhotoArea when there is none.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import ai.template.AiTemplateCell
import ai.template.AiTemplatePhotoArea
import ai.template.AiTemplateRow
import ai.template.AiTemplateStructure
import ai.template.FixedPart
import com.elvaria.jalderel.ui.AuthColors
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

// The template editor's edits (TemplateEditorItem): each answers a new structure, the given one stays as it is.

/** A choice chip of the template editor: brand-coloured while [selected]. */
@Composable
internal fun OrientationChip(label: String, selected: Boolean, onClick: () -> Unit) {
    // Background and border both take the brand colour when selected. Unselected, only a stroke
    // border on a transparent fill shows. clickable comes before padding, so the padded area also
    // takes taps.
    Text(
        text = label,
        color = if (selected) AuthColors.onBrand else AuthColors.secondary,
        fontSize = 13.sp,
        fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
        modifier = Modifier.background(if (selected) AuthColors.brand else Color.Transparent, RoundedCornerShape(8.dp))
            .border(1.dp, if (selected) AuthColors.brand else AuthColors.stroke, RoundedCornerShape(8.dp))
            .clickable(onClick = onClick).padding(horizontal = 12.dp, vertical = 6.dp),
    )
}

/** A height in cm as typed: "" for none, "4" for 4.0, "1.5" for 1.5. */
internal fun formatRowHeight(cm: Double?): String =
    cm?.let { if (it == Math.floor(it)) it.toLong().toString() else it.toString() }.orEmpty()

/**
 * Replaces only the element at index. An index below 0 or past the end matches nothing, and the
 * list keeps its items.
 */
private fun <T> List<T>.patched(index: Int, patch: (T) -> T): List<T> =
    mapIndexed { i, item -> if (i == index) patch(item) else item }

/**
 * Changes only the label of the field at index.
 */
internal fun withFieldLabel(s: AiTemplateStructure, index: Int, label: String) =
    s.copy(fields = s.fields.patched(index) { it.copy(label = label) })

/**
 * Removing an entry shifts every later index down by one, so indexes held by the editor must be
 * read again from the result. The same holds for withoutLine and withoutRow.
 */
internal fun withoutField(s: AiTemplateStructure, index: Int) =
    s.copy(fields = s.fields.filterIndexed { i, _ -> i != index })

/**
 * Changes only the alignment of the line at index.
 */
internal fun withLineAlign(s: AiTemplateStructure, index: Int, align: String) =
    s.copy(lines = s.lines.patched(index) { it.copy(align = align) })

internal fun withoutLine(s: AiTemplateStructure, index: Int) =
    s.copy(lines = s.lines.filterIndexed { i, _ -> i != index })

/**
 * Changes only the position of the line at index.
 */
internal fun withLinePosition(s: AiTemplateStructure, index: Int, position: String) =
    s.copy(lines = s.lines.patched(index) { it.copy(position = position) })

/**
 * Text is written only when the run at runIndex is a FixedPart. Any other kind of run there stays
 * unchanged.
 */
internal fun withLineFixedText(s: AiTemplateStructure, index: Int, runIndex: Int, text: String) =
    s.copy(lines = s.lines.patched(index) { line -> line.copy(runs = line.runs.patched(runIndex) { if (it is FixedPart) FixedPart(text) else it }) })

/**
 * A null table stays null, so every row and cell edit below changes nothing on a structure without
 * a table.
 */
private fun withRows(s: AiTemplateStructure, patch: (List<AiTemplateRow>) -> List<AiTemplateRow>) =
    s.copy(table = s.table?.let { it.copy(rows = patch(it.rows)) })

/**
 * withCellText sets a cell's text and withCellFixedText its fixedText. Every other field of the
 * cell stays.
 */
internal fun withCellText(s: AiTemplateStructure, row: Int, cell: Int, text: String) =
    withRows(s) { rows -> rows.patched(row) { r -> r.copy(cells = r.cells.patched(cell) { it.copy(text = text) }) } }

internal fun withCellFixedText(s: AiTemplateStructure, row: Int, cell: Int, text: String) =
    withRows(s) { rows -> rows.patched(row) { r -> r.copy(cells = r.cells.patched(cell) { it.copy(fixedText = text) }) } }

/**
 * A null cm clears the row's minimum height.
 */
internal fun withRowMinHeight(s: AiTemplateStructure, row: Int, cm: Double?) =
    withRows(s) { rows -> rows.patched(row) { it.copy(minHeight = cm) } }

internal fun withoutRow(s: AiTemplateStructure, row: Int) =
    withRows(s) { rows -> rows.filterIndexed { i, _ -> i != row } }

/** One more data row shaped like the last one (its cells' keys and spans, no text). */
internal fun withExtraBodyRow(s: AiTemplateStructure) = withRows(s) { rows ->
    val model = rows.lastOrNull { !it.isHeader } ?: rows.lastOrNull()
    // The model is the last non-header row, or the last row when all rows are headers. For
    // example, a table with only a header row copies the header's cells. rowSpan is forced to 1
    // while colSpan is kept, so the new row lines up with the model's columns.
    val cells = model?.cells?.map { AiTemplateCell(key = it.key, text = "", rowSpan = 1, colSpan = it.colSpan, align = it.align, fixedText = "") }
    // With no rows at all, the model is null, so the new row has no cells and no minimum height.
    rows + AiTemplateRow("body", cells.orEmpty(), model?.minHeight)
}

/**
 * Replaces the whole photo area. withoutPhotoArea removes it.
 */
internal fun withPhotoArea(s: AiTemplateStructure, area: AiTemplatePhotoArea) = s.copy(photoArea = area)

internal fun withoutPhotoArea(s: AiTemplateStructure) = s.copy(photoArea = null)

/**
 * A missing area is replaced by a default one before the patch, so changing any single photo
 * setting also adds a photo area.
 */
private fun withPhoto(s: AiTemplateStructure, patch: (AiTemplatePhotoArea) -> AiTemplatePhotoArea) =
    s.copy(photoArea = patch(s.photoArea ?: AiTemplatePhotoArea()))

/**
 * Changes only the photo area's position.
 */
internal fun withPhotoPosition(s: AiTemplateStructure, position: String) = withPhoto(s) { it.copy(position = position) }

/**
 * Changes only the photo area's column count.
 */
internal fun withPhotoColumns(s: AiTemplateStructure, columns: Int) = withPhoto(s) { it.copy(columns = columns) }

/**
 * A null count is stored as is.
 */
internal fun withPhotoMaxCount(s: AiTemplateStructure, count: Int?) = withPhoto(s) { it.copy(maxCount = count) }

/**
 * Changes only the keepEmptyPlaceholder flag.
 */
internal fun withPhotoKeepEmpty(s: AiTemplateStructure, keep: Boolean) = withPhoto(s) { it.copy(keepEmptyPlaceholder = keep) }

/**
 * A null cm clears the placeholder height.
 */
internal fun withPhotoPlaceholderHeight(s: AiTemplateStructure, cm: Double?) = withPhoto(s) { it.copy(placeholderHeight = cm) }
