/*
 * Shows the locked log date and two log-type chips, construction and safety, and routes chip taps
 * into the caller's Compose states. invoke lays out the date texts and then the chips, whose
 * onSelect passes the tapped index to syncChipStates. That function either writes an error
 * message, when a template with a log type is in effect, or flips constructionOn or safetyOn, and
 * the caller sees each change through the shared states.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectChips

/**
 * Holds no state of its own: every field is a caller-owned MutableState, so writes made here reach
 * the caller.
 */
internal class ZhujAiLogChipsContent(
    private val date: MutableState<String>,
    private val constructionOn: MutableState<Boolean>,
    private val safetyOn: MutableState<Boolean>,
    private val effectiveUserTemplateId: MutableState<String>,
    private val effectiveTemplateLogType: MutableState<String>,
    private val error: MutableState<String?>
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "日期",
            color = AuthColors.secondary,
            fontSize = 13.sp
        )
        Spacer(modifier = Modifier.height(4.dp))
        // The date is only shown through formatLogWeekday; nothing here edits it.
        Text(
            text = formatLogWeekday(date.value),
            color = AuthColors.muted,
            fontSize = 16.sp,
            fontWeight = FontWeight.Medium
        )
        Text(
            text = "日期已锁定，不可修改",
            color = AuthColors.muted,
            fontSize = 12.sp
        )
        Spacer(modifier = Modifier.height(8.dp))
        Text(
            text = "选择要生成的日志类型",
            color = AuthColors.ink,
            fontSize = 14.sp,
            fontWeight = FontWeight.Normal
        )
        Spacer(modifier = Modifier.height(8.dp))
        // Pair order sets the index, 0 for construction and 1 for safety, as syncChipStates
        // expects; remember keeps one onSelect lambda across recompositions.
        ProjectChips(
            items = listOf(
                Pair(
                    "施工日志",
                    constructionOn.value
                ),
                Pair(
                    "安全日志",
                    safetyOn.value
                )
            ),
            onSelect = remember {
                { index: Int ->
                    syncChipStates(effectiveUserTemplateId, effectiveTemplateLogType, error, constructionOn, safetyOn, index)
                }
            }
        )
    }

    companion object {
        // Toggles a log type chip while keeping at least one selected; a chosen template fixes the type.
        private fun syncChipStates(
            effectiveUserTemplateId: MutableState<String>,
            effectiveTemplateLogType: MutableState<String>,
            error: MutableState<String?>,
            constructionOn: MutableState<Boolean>,
            safetyOn: MutableState<Boolean>,
            index: Int
        ) {
            // Both values must be non-blank; then the tap only sets error and leaves both chips as
            // they are.
            if (effectiveUserTemplateId.value.isNotBlank() && effectiveTemplateLogType.value.isNotBlank()) {
                error.value = "当前模板仅适用于${logTypeLabel(effectiveTemplateLogType.value)}，可更换或清除模板后调整类型"
                return
            }
            // Any index other than 0 falls through to the safety branch.
            if (index == 0) {
                // With construction off and safety on, a tap on 0 turns construction on; with both
                // on it turns construction off; with only construction on nothing changes.
                if (!constructionOn.value) {
                    constructionOn.value = true
                } else if (safetyOn.value) {
                    constructionOn.value = false
                }
                return
            }
            // Mirrors the construction branch, so this branch never turns off the last selected
            // type.
            if (!safetyOn.value) {
                safetyOn.value = true
            } else if (constructionOn.value) {
                safetyOn.value = false
            }
        }
    }
}
