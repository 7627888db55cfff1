/*
 * Renders the review card for one AI-generated log category and writes the user's choices back
 * into the shared `reviews` state. Each change finds the matching entry by `code` and replaces it
 * with a modified copy, so the card then redraws from the new `AiReview`. The card shows the
 * existing-log notices and merge chips only when an original log exists and is not locked.
 * `SlotClassifier` slots decide which text areas appear. Photo picks are capped by `maxNewPhotos`,
 * and the final button hands the review to `zhujAiLogOpenInEditor`.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import ai.template.AiTemplateStructure
import ai.template.ContentFieldKind
import ai.template.SlotClassifier
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthAreaField
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectChips
import com.elvaria.jalderel.ui.ProjectPrimary
import com.elvaria.jalderel.ui.ProjectSectionTitle

/**
 * AI 生成日志中单个日志类别的审阅卡片：提示、合并方式、段落编辑、照片选择与「存进编辑器」。
 */
@Composable
internal fun ZhujAiLogReviewCard(
    label: String,
    review: AiReview,
    activeAiTemplateStructure: AiTemplateStructure?,
    projectId: String,
    nav: ZhujNav,
    date: MutableState<String>,
    pendingMode: MutableState<Pair<String, String>?>,
    reviews: MutableState<List<AiReview>>,
    effectiveTemplateLogType: MutableState<String>,
    photos: MutableState<List<AiPickPhoto>>,
    myUserId: MutableState<String>,
    error: MutableState<String?>,
    effectiveUserTemplateId: MutableState<String>,
) {
    ProjectSectionTitle(label)
    Spacer(Modifier.height(8.dp))
    Text(
        text = "AI 生成内容：本日志由人工智能根据照片分析生成，仅供参考，请核实后使用",
        color = AuthColors.secondary,
        fontSize = 12.sp,
    )
    // [待补充] 占位符说明：AI 无法从照片中确定的数据用 [待补充] 标记，
    // 用户需手动填入实际数值。
    Spacer(Modifier.height(6.dp))
    Text(
        text = "文中 [待补充] 表示 AI 无法从照片确定的数据，请手动填入实际数值",
        color = AuthColors.brandInk,
        fontSize = 12.sp,
    )

    // 原日志加载失败：提示这类本次不能保存。
    review.loadError?.let { loadError ->
        Spacer(Modifier.height(8.dp))
        // `loadError` is checked separately from `locked`, so both warnings can appear together.
        Text(
            text = "${reuseDayLabel(date.value)}已有$label，但原日志加载失败：$loadError。这类本次不能保存，可点「重新生成」重试",
            color = AuthColors.danger,
            fontSize = 13.sp,
        )
    }
    if (review.locked) {
        Spacer(Modifier.height(8.dp))
        Text(
            text = "${reuseDayLabel(date.value)}的$label 已超过 24 小时编辑期，不能写入；可复制内容后联系管理员",
            color = AuthColors.danger,
            fontSize = 13.sp,
        )
    }
    // A locked review gets only the warning above, with no merge chips and no skip toggle. Those
    // controls need both an original log and an unlocked review.
    review.original?.takeIf { !review.locked }?.let { original ->
        val recorder = original.recorderName?.takeIf { it.isNotBlank() }
            ?: original.creatorName?.takeIf { it.isNotBlank() }
        Spacer(Modifier.height(8.dp))
        // The recorder falls back from `recorderName` to `creatorName`, and blank names count as
        // missing. If both are missing, the parenthetical is left out and the sentence simply ends
        // after the label.
        Text(
            text = "${reuseDayLabel(date.value)}已有$label${recorder?.let { "（记录人：$it）" }.orEmpty()}。" +
                "保存时只更新下面三段和照片，天气、风力、气温、日间和夜间备注保持原内容。",
            color = AuthColors.secondary,
            fontSize = 13.sp,
        )
        Spacer(Modifier.height(8.dp))
        // Chip index 0 maps to "append" and any other index to "replace". Each chip shows as
        // selected when its mode equals `review.mergeMode`.
        ProjectChips(
            items = listOf(
                Pair("追加到原内容后", review.mergeMode == "append"),
                Pair("替换这三段", review.mergeMode == "replace"),
            ),
        ) { index ->
            val mode = if (index == 0) "append" else "replace"
            // Taps are ignored while the category is skipped, and tapping the mode that is already
            // selected changes nothing.
            if (!review.skip && mode != review.mergeMode) {
                // For edited text, only the pair (`code`, new mode) is stored in `pendingMode`.
                // The switch itself waits until whoever reads `pendingMode` confirms it.
                if (review.edited) {
                    // 已改过字 → 切写入方式先确认，不直接覆盖用户的改动
                    pendingMode.value = Pair(review.code, mode)
                } else {
                    zhujAiLogApplyMode(reviews, review.code, mode)
                }
            }
        }
        // 「这类不保存」：点击切换本条是否跳过，不改动原日志
        Spacer(Modifier.height(8.dp))
        Text(
            text = if (review.skip) "这类不保存 · 已打开" else "这类不保存",
            color = if (review.skip) AuthColors.brand else AuthColors.ink,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
            modifier = Modifier.clickable {
                // Every entry whose `code` matches has its `skip` flag flipped. All other entries
                // are kept as they are.
                reviews.value = reviews.value.map {
                    if (it.code == review.code) it.copy(skip = !it.skip) else it
                }
            },
        )
        Text(
            text = "打开后本次不改动这条$label",
            color = AuthColors.muted,
            fontSize = 12.sp,
        )
    }

    // 按模板结构生成段落。模板 log_type 与本条类型不一致时不用模板，段落用默认名称。
    val slots = SlotClassifier.buildSlots(
        activeAiTemplateStructure?.takeIf {
            // The template applies only when no template log type is set or it equals this
            // review's `code`. For example, a template type "SAFETY" on a review coded
            // "CONSTRUCTION" passes null, so every slot uses the built-in default label.
            effectiveTemplateLogType.value.isBlank() ||
                effectiveTemplateLogType.value == review.code
        },
        review.code,
    )
    // `mapNotNull` drops any slot kind other than the five handled below, so such slots show no
    // text area.
    val rows = slots.mapNotNull { slot ->
        when (slot.slot) {
            // A template slot with a null label shows an empty label, not the default. A missing
            // field value shows as an empty string.
            ContentFieldKind.PRODUCTION -> AiSectionRow(if (slot.fromTemplate) slot.label.orEmpty() else "生产情况", review.shown.productionRecord ?: "", 380, "production")
            ContentFieldKind.QUALITY_SAFETY -> AiSectionRow(if (slot.fromTemplate) slot.label.orEmpty() else "技术质量安全记录", review.shown.qualitySafetyRecord ?: "", 320, "quality")
            // The `MATERIALS` slot is reused by the "SAFETY" category, compared
            // case-insensitively, to edit `handlingResults`. Both variants share the 120-character
            // limit.
            ContentFieldKind.MATERIALS -> if (review.code.uppercase() == "SAFETY") AiSectionRow(if (slot.fromTemplate) slot.label.orEmpty() else "处理意见与结果", review.shown.handlingResults ?: "", 120, "handling") else AiSectionRow(if (slot.fromTemplate) slot.label.orEmpty() else "材料构配件进场记录", review.shown.materialsRecord ?: "", 120, "materials")
            ContentFieldKind.SAFETY_WORK -> AiSectionRow(if (slot.fromTemplate) slot.label.orEmpty() else "安全生产工作内容", review.shown.safetyWork ?: "", 380, "safety")
            ContentFieldKind.SAFETY_ISSUES -> AiSectionRow(if (slot.fromTemplate) slot.label.orEmpty() else "存在的安全问题", review.shown.safetyIssues ?: "", 320, "issues")
            else -> null
        }
    }
    for (row in rows) {
        Spacer(Modifier.height(8.dp))
        // Edits are written back only while `canOpenEditor` holds. Otherwise the typed text is
        // dropped, and the field keeps showing `review.shown`. Each `row.key` must match a branch
        // below, because any unmatched key falls through to `productionRecord`.
        AuthAreaField(row.label, row.value, row.limit) { value ->
            if (canOpenEditor(review)) {
                zhujAiLogPatchShown(reviews, review.code) { fields ->
                    when (row.key) {
                        "issues" -> fields.copy(safetyIssues = value)
                        "safety" -> fields.copy(safetyWork = value)
                        "handling" -> fields.copy(handlingResults = value)
                        "quality" -> fields.copy(qualitySafetyRecord = value)
                        "materials" -> fields.copy(materialsRecord = value)
                        else -> fields.copy(productionRecord = value)
                    }
                }
            }
        }
        // The counter only shows length and does not cut text. For example, 400 characters against
        // a limit of 380 shows "400/380" in the danger colour, and `overflow` disables saving.
        val len = row.value.length
        Text(
            text = "$len/${row.limit}",
            color = if (len > row.limit) AuthColors.danger else AuthColors.muted,
            fontSize = 12.sp,
            modifier = Modifier.fillMaxWidth(1f),
            textAlign = TextAlign.End,
        )
    }

    // 照片块：可存进编辑器且本项目有照片时才显示。
    if (canOpenEditor(review) && photos.value.isNotEmpty()) {
        // A non-null `photoBlock` message replaces the whole photo list below.
        val photoBlock = photoBlock(review, myUserId.value)
        Spacer(Modifier.height(8.dp))
        Text(
            text = "附到日志的照片（最多 6 张）",
            color = AuthColors.ink,
            fontSize = 14.sp,
            fontWeight = FontWeight.Medium,
        )
        if (photoBlock != null) {
            // 有照片限制说明时只显示说明，不列出照片
            Spacer(Modifier.height(4.dp))
            Text(
                text = photoBlock,
                color = AuthColors.brandInk,
                fontSize = 12.sp,
            )
        } else {
            // The count of photos already on the original log counts as zero when its photo list
            // is null.
            val original = review.original
            if (original != null) {
                Spacer(Modifier.height(4.dp))
                Text(
                    text = "原日志已有 ${original.photos?.size ?: 0} 张，本次最多再选 ${maxNewPhotos(review)} 张",
                    color = AuthColors.muted,
                    fontSize = 12.sp,
                )
            }
            for (photo in photos.value) {
                // A photo counts as attached only when its id is in this review's `photoIds`.
                val picked = photo.id in review.photoIds
                Spacer(Modifier.height(6.dp))
                Text(
                    text = "${if (picked) "已附" else "不附"} · ${photo.filename.ifBlank { "照片" }}",
                    color = if (picked) AuthColors.brand else AuthColors.secondary,
                    fontSize = 14.sp,
                    modifier = Modifier.clickable {
                        // Only adding is blocked at the `maxNewPhotos` limit, and removing a
                        // picked photo is always allowed. The error text depends on whether an
                        // original log exists.
                        if (!picked && review.photoIds.size >= maxNewPhotos(review)) {
                            error.value = if (original != null) {
                                "原日志已有 ${original.photos?.size ?: 0} 张，本次最多再选 ${maxNewPhotos(review)} 张"
                            } else {
                                "每条日志最多附 6 张照片"
                            }
                        } else {
                            reviews.value = reviews.value.map {
                                if (it.code == review.code) {
                                    // Tapping toggles the photo id out of or into `photoIds` for
                                    // the matching entry only.
                                    it.copy(photoIds = if (picked) it.photoIds - photo.id else it.photoIds + photo.id)
                                } else {
                                    it
                                }
                            }
                        }
                    },
                )
            }
        }
    }

    // The same `overflow` check also disables the save button below, so this text explains why the
    // button is greyed out.
    if (overflow(review)) {
        Spacer(Modifier.height(8.dp))
        Text(
            text = "$label 有内容超出字数限制，请删减后再存进编辑器",
            color = AuthColors.danger,
            fontSize = 13.sp,
        )
    }
    // 「存进编辑器」：内容超出字数限制时按钮不可用
    if (canOpenEditor(review)) {
        Spacer(Modifier.height(12.dp))
        // The button appears only while `canOpenEditor` holds and is enabled only when no section
        // exceeds its limit.
        ProjectPrimary("存进编辑器", enabled = !overflow(review)) { zhujAiLogOpenInEditor(projectId, nav, error, date, photos, myUserId, effectiveUserTemplateId, review) }
    }
}
