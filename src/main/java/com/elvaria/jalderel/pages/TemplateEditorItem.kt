/*
 * Renders an editing form for one AiTemplateStructure as a single lazy-list item. It covers page
 * orientation, the printed title, info fields, text lines outside the table, table rows, an
 * optional photo area, and finally the template name and a save button. The item never mutates the
 * structure it was given. Every edit builds a new structure from the current one, either with copy
 * or with the with/without helpers, and passes it to onChange, so the caller must store that value
 * and recompose with it before the edit becomes visible. The template name travels separately
 * through nameDraft and onName, and the three numeric inputs keep raw text in remembered state,
 * pushing only values that pass their range check.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.AuthPrimary
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage
import ai.template.AiTemplatePhotoArea
import ai.template.AiTemplateStructure
import ai.template.FixedPart
import ai.template.SlotPart

/**
 * Holds only the current snapshot and callbacks. structure is read-only input, onChange receives
 * each replacement structure, nameDraft and onName drive the name field independently of the
 * structure, and onSave is fired as is, with no check made here beforehand.
 */
internal class TemplateEditorItem(
    private val structure: AiTemplateStructure,
    private val onChange: (AiTemplateStructure) -> Unit,
    private val nameDraft: String,
    private val onName: (String) -> Unit,
    private val onSave: () -> Unit,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope) {
        Column(modifier = Modifier.fillMaxWidth()) {
            // Copied into a local so that the later null checks on the photo area smart-cast it,
            // both in the header row and in the settings below.
            val photoArea = structure.photoArea

            Text(text = "页面方向", color = AuthColors.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                // Selection is a plain string comparison against "portrait" and "landscape". If
                // orientation holds any other value, neither chip appears selected until one is
                // tapped, which emits a copy with only orientation changed.
                OrientationChip("竖版", structure.orientation == "portrait") { onChange(structure.copy(orientation = "portrait")) }
                OrientationChip("横版", structure.orientation == "landscape") { onChange(structure.copy(orientation = "landscape")) }
            }

            Spacer(Modifier.height(12.dp))
            // Each keystroke emits a whole new structure copy with the new title; the placeholder
            // states the title may stay empty.
            AuthField(
                placeholder = "印刷主标题（如：施工日志，可留空）",
                value = structure.title,
                onValue = { onChange(structure.copy(title = it)) },
                maxLength = 50,
            )

            // The section appears only when fields already exist. This form offers no way to add a
            // field, only to rename or delete existing ones.
            if (structure.fields.isNotEmpty()) {
                Spacer(Modifier.height(16.dp))
                Text(text = "信息栏字段（表格之外）", color = AuthColors.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                // The index is captured by the lambdas of the current composition. After a
                // deletion the indices shift, so edits stay correct only because the caller
                // recomposes with the new structure, which rebuilds these lambdas with fresh
                // indices.
                structure.fields.forEachIndexed { index, field ->
                    Spacer(Modifier.height(8.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Column(modifier = Modifier.weight(1f)) {
                            AuthField(
                                placeholder = "字段名",
                                value = field.label,
                                onValue = { label ->
                                    onChange(withFieldLabel(structure, index, label))
                                },
                                maxLength = 100,
                            )
                        }
                        ShellGlyphImage(
                            glyph = ShellGlyph.Close,
                            tint = AuthColors.secondary,
                            modifier = Modifier.clickable {
                                // Deleting removes the field at this index; the remaining fields
                                // move up one position on the next recomposition.
                                onChange(withoutField(structure, index))
                            }.padding(8.dp).size(18.dp),
                            contentDescription = "删除字段",
                        )
                    }
                }
            }

            // Like the info fields, out-of-table lines can only be edited or deleted here, never
            // added, and the section is hidden when the list is empty.
            if (structure.lines.isNotEmpty()) {
                Spacer(Modifier.height(16.dp))
                Text(text = "表外文本行", color = AuthColors.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text(
                    text = "表格边框之外的行（如日期/编号行）；固定文字照印，填写槽生成时由 AI 按本轮日志填值。",
                    color = AuthColors.muted,
                    fontSize = 12.sp,
                )
                structure.lines.forEachIndexed { index, line ->
                    Spacer(Modifier.height(8.dp))
                    Column(modifier = Modifier.fillMaxWidth()) {
                        Row(verticalAlignment = Alignment.CenterVertically) {
                            Text(
                                text = "第 ${index + 1} 行",
                                color = AuthColors.secondary,
                                fontSize = 12.sp,
                                modifier = Modifier.weight(1f),
                            )
                            // The stored value is the English key (left, center, right), while
                            // only the Chinese label is shown. The option whose key equals
                            // line.align is drawn highlighted and bold.
                            listOf("left" to "左", "center" to "中", "right" to "右").forEach { (value, label) ->
                                Text(
                                    text = label,
                                    color = if (line.align == value) AuthColors.brandInk else AuthColors.secondary,
                                    fontSize = 12.sp,
                                    fontWeight = if (line.align == value) FontWeight.SemiBold else FontWeight.Normal,
                                    modifier = Modifier.clickable {
                                        onChange(withLineAlign(structure, index, value))
                                    }.padding(horizontal = 6.dp, vertical = 4.dp),
                                )
                            }
                            // Removes the whole line, including all of its fixed and slot runs.
                            ShellGlyphImage(
                                glyph = ShellGlyph.Close,
                                tint = AuthColors.secondary,
                                modifier = Modifier.clickable { onChange(withoutLine(structure, index)) }.padding(8.dp).size(18.dp),
                                contentDescription = "删除文本行",
                            )
                        }
                        Row(modifier = Modifier.padding(top = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                            Text(text = "位置", color = AuthColors.muted, fontSize = 12.sp)
                            // Position is stored as "before-table" or "after-table"; a line whose
                            // position matches neither shows no highlighted choice.
                            listOf("before-table" to "表格前", "after-table" to "表格后").forEach { (value, label) ->
                                Text(
                                    text = label,
                                    color = if (line.position == value) AuthColors.brandInk else AuthColors.secondary,
                                    fontSize = 12.sp,
                                    fontWeight = if (line.position == value) FontWeight.SemiBold else FontWeight.Normal,
                                    modifier = Modifier.clickable {
                                        onChange(withLinePosition(structure, index, value))
                                    }.padding(horizontal = 8.dp, vertical = 4.dp),
                                )
                            }
                        }
                        // Runs keep their order. A FixedPart gets an editable field addressed by
                        // line index and run index, while a SlotPart is shown read-only with its
                        // key, so slots cannot be renamed, added or removed from this form.
                        line.runs.forEachIndexed { runIndex, run ->
                            when (run) {
                                is FixedPart -> {
                                    AuthField(
                                        placeholder = "固定文字",
                                        value = run.text,
                                        onValue = { text ->
                                            onChange(withLineFixedText(structure, index, runIndex, text))
                                        },
                                        maxLength = 500,
                                    )
                                }
                                is SlotPart -> {
                                    Text(
                                        text = "填写槽：${run.key}",
                                        color = AuthColors.brandInk,
                                        fontSize = 12.sp,
                                        modifier = Modifier.padding(vertical = 4.dp),
                                    )
                                }
                            }
                            // Spacing goes only between runs, not after the last one. For example,
                            // three runs (lastIndex 2) get a spacer after runs 0 and 1 only.
                            if (runIndex < line.runs.lastIndex) {
                                Spacer(Modifier.height(4.dp))
                            }
                        }
                    }
                }
            }

            // A local copy again enables smart-casting. When the structure has no table, the whole
            // section, including the add-row link, is skipped, and nothing here creates a table.
            val table = structure.table
            if (table != null) {
                Spacer(Modifier.height(16.dp))
                Text(text = "表格", color = AuthColors.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
                Text(
                    text = "表头与固定文字可修改（照印）；数据格留空，生成时由 AI 填写。",
                    color = AuthColors.muted,
                    fontSize = 12.sp,
                )
                table.rows.forEachIndexed { rowIndex, row ->
                    Spacer(Modifier.height(8.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        // The fixed 44dp label column keeps the cell editors of header rows and
                        // data rows aligned.
                        Text(
                            text = if (row.isHeader) "表头" else "数据行",
                            color = if (row.isHeader) AuthColors.brandInk else AuthColors.secondary,
                            fontSize = 12.sp,
                            modifier = Modifier.width(44.dp),
                        )
                        Column(modifier = Modifier.weight(1f)) {
                            // Header rows edit cell.text, while data rows edit cell.fixedText. The
                            // on-screen hint says the rest of a data cell is filled in at
                            // generation time, so only the fixed part is editable here.
                            if (row.isHeader) {
                                row.cells.forEachIndexed { cellIndex, cell ->
                                    AuthField(
                                        placeholder = "表头文字",
                                        value = cell.text,
                                        onValue = { text ->
                                            onChange(withCellText(structure, rowIndex, cellIndex, text))
                                        },
                                        maxLength = 500,
                                    )
                                    if (cellIndex < row.cells.lastIndex) {
                                        Spacer(Modifier.height(4.dp))
                                    }
                                }
                            } else {
                                row.cells.forEachIndexed { cellIndex, cell ->
                                    AuthField(
                                        placeholder = "固定文字（可留空）",
                                        value = cell.fixedText,
                                        onValue = { text ->
                                            onChange(withCellFixedText(structure, rowIndex, cellIndex, text))
                                        },
                                        maxLength = 500,
                                    )
                                    if (cellIndex < row.cells.lastIndex) {
                                        Spacer(Modifier.height(4.dp))
                                    }
                                }
                            }
                        }
                        Box(modifier = Modifier.width(84.dp)) {
                            // Raw input is kept so partial numbers stay editable; only valid values are applied.
                            var heightText by remember(rowIndex, row.minHeight) {
                                mutableStateOf(formatRowHeight(row.minHeight))
                            }
                            AuthField(
                                placeholder = "行高cm",
                                value = heightText,
                                onValue = { raw ->
                                    heightText = raw
                                    val cm = raw.toDoubleOrNull()
                                    if (raw.isBlank()) {
                                        onChange(withRowMinHeight(structure, rowIndex, null))
                                    } else if (cm != null && cm >= 0.5 && cm <= 25.0) {
                                        onChange(withRowMinHeight(structure, rowIndex, cm))
                                    }
                                },
                                maxLength = 5,
                            )
                        }
                        // Any row can be deleted, header rows included, since the delete glyph is
                        // drawn for every row type.
                        ShellGlyphImage(
                            glyph = ShellGlyph.Close,
                            tint = AuthColors.secondary,
                            modifier = Modifier.clickable { onChange(withoutRow(structure, rowIndex)) }.padding(8.dp).size(18.dp),
                            contentDescription = "删除行",
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // Only data rows can be added; the structure passed to onChange comes from
                // withExtraBodyRow applied to the current structure.
                Text(
                    text = "＋ 添加数据行",
                    color = AuthColors.brandInk,
                    fontSize = 14.sp,
                    modifier = Modifier.clickable { onChange(withExtraBodyRow(structure)) }.padding(vertical = 8.dp),
                )
            }

            Spacer(Modifier.height(16.dp))
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = "照片栏",
                    color = AuthColors.ink,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                    modifier = Modifier.weight(1f),
                )
                // The remove link appears only when a photo area exists, matching the add link
                // further down, which appears only when none exists.
                if (photoArea != null) {
                    Text(
                        text = "移除照片栏",
                        color = AuthColors.secondary,
                        fontSize = 12.sp,
                        modifier = Modifier.clickable { onChange(withoutPhotoArea(structure)) }
                            .padding(horizontal = 6.dp, vertical = 4.dp),
                    )
                }
            }
            if (photoArea == null) {
                Text(
                    text = "未设置照片栏时，拍照写上传的照片会自动追加到文档末尾（不丢照片）。如需精确控制照片位置（如原单据有专门的照片框），点「加照片栏」。",
                    color = AuthColors.muted,
                    fontSize = 12.sp,
                )
                Spacer(Modifier.height(8.dp))
                // A new photo area starts from AiTemplatePhotoArea's default constructor values,
                // so every nullable setting below begins with whatever those defaults are.
                Text(
                    text = "＋ 加照片栏",
                    color = AuthColors.brandInk,
                    fontSize = 14.sp,
                    modifier = Modifier.clickable { onChange(withPhotoArea(structure, AiTemplatePhotoArea())) }
                        .padding(vertical = 8.dp),
                )
            } else {
                Text(
                    text = "照片栏只是版式：生成文档时把本轮拍照写/说话写上传的照片放到选定位置。照片无法嵌进表格单元格，只能放在文本行/信息栏/表格之间的边界或文末。",
                    color = AuthColors.muted,
                    fontSize = 12.sp,
                )
                Spacer(Modifier.height(8.dp))
                Text(text = "位置", color = AuthColors.secondary, fontSize = 12.sp)
                Row {
                    // Four placement keys are offered. As with the line options, the English key
                    // is stored and highlighted by string equality, while the Chinese label is
                    // what is displayed.
                    listOf(
                        "append" to "文末",
                        "after-lines" to "文本行后",
                        "after-fields" to "信息栏后",
                        "after-table" to "表格后",
                    ).forEach { (value, label) ->
                        Text(
                            text = label,
                            color = if (photoArea.position == value) AuthColors.brandInk else AuthColors.secondary,
                            fontSize = 12.sp,
                            fontWeight = if (photoArea.position == value) FontWeight.SemiBold else FontWeight.Normal,
                            modifier = Modifier.clickable { onChange(withPhotoPosition(structure, value)) }
                                .padding(horizontal = 6.dp, vertical = 4.dp),
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                Text(text = "列数（多张照片时；单张恒 1 列）", color = AuthColors.secondary, fontSize = 12.sp)
                Row {
                    for (columns in 1..4) {
                        // A null column count is shown as if it were 4. For example, with columns
                        // null the "4" choice is highlighted, and tapping it writes an explicit 4
                        // into the structure.
                        val selected = (photoArea.columns ?: 4) == columns
                        Text(
                            text = columns.toString(),
                            color = if (selected) AuthColors.brandInk else AuthColors.secondary,
                            fontSize = 12.sp,
                            fontWeight = if (selected) FontWeight.SemiBold else FontWeight.Normal,
                            modifier = Modifier.clickable { onChange(withPhotoColumns(structure, columns)) }
                                .padding(horizontal = 12.dp, vertical = 4.dp),
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        text = "最多张数",
                        color = AuthColors.secondary,
                        fontSize = 12.sp,
                        modifier = Modifier.width(72.dp),
                    )
                    Box(modifier = Modifier.width(84.dp)) {
                        // Keyed only on maxCount, so the raw text survives invalid edits. A null
                        // maxCount displays as "12". Blank input sends null, "1" to "12" are
                        // applied, and "0", "13" or non-digits are kept on screen only. maxLength
                        // 2 fits the largest allowed value.
                        var maxCountText by remember(photoArea.maxCount) {
                            mutableStateOf((photoArea.maxCount ?: 12).toString())
                        }
                        AuthField(
                            placeholder = "1-12",
                            value = maxCountText,
                            onValue = { raw ->
                                maxCountText = raw
                                val n = raw.toIntOrNull()
                                if (raw.isBlank()) {
                                    onChange(withPhotoMaxCount(structure, null))
                                } else if (n != null && n in 1..12) {
                                    onChange(withPhotoMaxCount(structure, n))
                                }
                            },
                            maxLength = 2,
                        )
                    }
                }
                Spacer(Modifier.height(8.dp))
                // keepEmptyPlaceholder is nullable, and both null and false show as unchecked. The
                // tap sends the negation of "== true", so null and false become true, and true
                // becomes false.
                OrientationChip("无照片时保留「照片栏」空框", photoArea.keepEmptyPlaceholder == true) {
                    onChange(withPhotoKeepEmpty(structure, photoArea.keepEmptyPlaceholder != true))
                }
                // The height input exists only while the empty placeholder is enabled; turning it
                // off hides the input without clearing placeholderHeight.
                if (photoArea.keepEmptyPlaceholder == true) {
                    Spacer(Modifier.height(8.dp))
                    Row(verticalAlignment = Alignment.CenterVertically) {
                        Text(
                            text = "空框高度cm",
                            color = AuthColors.secondary,
                            fontSize = 12.sp,
                            modifier = Modifier.width(72.dp),
                        )
                        Box(modifier = Modifier.width(84.dp)) {
                            // A null height displays as 4.0 through the same formatter used for
                            // row heights. It follows the same blank-to-null rule and the same
                            // inclusive 0.5–25 range as the row height field.
                            var placeholderText by remember(photoArea.placeholderHeight) {
                                mutableStateOf(formatRowHeight(photoArea.placeholderHeight ?: 4.0))
                            }
                            AuthField(
                                placeholder = "0.5-25",
                                value = placeholderText,
                                onValue = { raw ->
                                    placeholderText = raw
                                    val cm = raw.toDoubleOrNull()
                                    if (raw.isBlank()) {
                                        onChange(withPhotoPlaceholderHeight(structure, null))
                                    } else if (cm != null && cm >= 0.5 && cm <= 25.0) {
                                        onChange(withPhotoPlaceholderHeight(structure, cm))
                                    }
                                },
                                maxLength = 5,
                            )
                        }
                    }
                }
            }

            Spacer(Modifier.height(16.dp))
            Text(text = "模板名称", color = AuthColors.ink, fontSize = 14.sp, fontWeight = FontWeight.SemiBold)
            Spacer(Modifier.height(8.dp))
            // The name bypasses the structure entirely: raw text goes straight to onName, and the
            // 1–50 limit mentioned in the placeholder is not checked by this item.
            AuthField(
                placeholder = "给模板起个名字（1-50 字）",
                value = nameDraft,
                onValue = onName,
                maxLength = 50,
            )
            Spacer(Modifier.height(16.dp))
            // Save only invokes onSave. The structure and name are whatever the caller last stored
            // from onChange and onName.
            AuthPrimary("保存模板", onClick = onSave)
            // The extra bottom space keeps the save button clear of the end of the list.
            Spacer(Modifier.height(32.dp))
        }
    }
}
