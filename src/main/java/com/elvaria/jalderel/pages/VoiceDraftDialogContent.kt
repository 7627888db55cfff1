/*
 * Renders the choice shown when a voice draft, held as a field-name-to-text map, must be merged
 * into a form that already has content: append, overwrite or cancel. The caller supplies the draft
 * map and one MutableState per form field. Append and overwrite pass them to applyVoiceFields,
 * differing only in the final boolean (true for append, false for overwrite). Each then clears
 * pendingVoiceFieldsState and sets an info message asking the user to check and save. Every button
 * ends by setting pendingVoiceFieldsState to null, and cancel does only that.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

/**
 * The fields map is the draft to apply, and each MutableState is one form field or flag it may
 * write to; the class forwards them unchanged to the companion helpers.
 */
internal class VoiceDraftDialogContent(
    private val session: LogEditorViewModel,
    private val fields: Map<String, String>,
    private val typeState: MutableState<String>,
    private val summaryState: MutableState<String>,
    private val supervisionWorkState: MutableState<String>,
    private val clarificationState: MutableState<String>,
    private val safetyWorkState: MutableState<String>,
    private val safetyIssuesState: MutableState<String>,
    private val handlingResultsState: MutableState<String>,
    private val productionState: MutableState<String>,
    private val qualityState: MutableState<String>,
    private val materialsState: MutableState<String>,
    private val fieldsExpandedState: MutableState<Boolean>,
    private val pendingVoiceFieldsState: MutableState<Map<String, String>?>,
    private val infoState: MutableState<String>
) {
    @Composable
    operator fun invoke() {
        val colors = AuthColors
        Text(
            text = "已经填了内容",
            color = colors.ink,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold
        )
        Spacer(Modifier.height(8.dp))
        Text(
            text = "AI 草稿要覆盖现在填的内容，还是追加到后面？",
            color = colors.secondary,
            fontSize = 14.sp
        )
        Spacer(Modifier.height(12.dp))
        // The append and overwrite click lambdas are keyed on fields and session, so a new draft
        // map or session builds a new lambda instead of applying a stale draft.
        Text(
            text = "追加",
            color = colors.brand,
            fontSize = 16.sp,
            fontWeight = FontWeight.SemiBold,
            modifier = Modifier.clickable(
                onClick = remember(fields, session) {
                    {
                        appendVoiceFields(fields, session, typeState, summaryState, supervisionWorkState, clarificationState, safetyWorkState, safetyIssuesState, handlingResultsState, productionState, qualityState, materialsState, fieldsExpandedState, pendingVoiceFieldsState, infoState)
                    }
                }
            ).padding(vertical = 8.dp),
        )
        Text(
            text = "覆盖",
            color = colors.ink,
            fontSize = 16.sp,
            modifier = Modifier.clickable(
                onClick = remember(fields, session) {
                    {
                        overwriteVoiceFields(fields, session, typeState, summaryState, supervisionWorkState, clarificationState, safetyWorkState, safetyIssuesState, handlingResultsState, productionState, qualityState, materialsState, fieldsExpandedState, pendingVoiceFieldsState, infoState)
                    }
                }
            ).padding(vertical = 8.dp),
        )
        // Cancel touches only the pending draft; the form fields and infoState keep their current
        // values.
        Text(
            text = "取消",
            color = colors.secondary,
            fontSize = 16.sp,
            modifier = Modifier.clickable(
                onClick = remember { { dismissVoiceDialog(pendingVoiceFieldsState) } }
            ).padding(vertical = 8.dp),
        )
    }

    /**
     * The helpers take every state as a parameter instead of reading the instance's fields, so
     * they keep nothing between calls.
     */
    companion object {
        private fun overwriteVoiceFields(fields: Map<String, String>, session: LogEditorViewModel, typeState: MutableState<String>, summaryState: MutableState<String>, supervisionWorkState: MutableState<String>, clarificationState: MutableState<String>, safetyWorkState: MutableState<String>, safetyIssuesState: MutableState<String>, handlingResultsState: MutableState<String>, productionState: MutableState<String>, qualityState: MutableState<String>, materialsState: MutableState<String>, fieldsExpandedState: MutableState<Boolean>, pendingVoiceFieldsState: MutableState<Map<String, String>?>, infoState: MutableState<String>) {
            // Arguments are positional and the draft map comes after fieldsExpandedState, not
            // first as in this method's own signature, so any reordering must match
            // applyVoiceFields exactly.
            applyVoiceFields(session, typeState, summaryState, supervisionWorkState, clarificationState, safetyWorkState, safetyIssuesState, handlingResultsState, productionState, qualityState, materialsState, fieldsExpandedState, fields, false)
            // The pending draft is cleared only after applyVoiceFields returns. If that call
            // throws, the draft stays pending and the info message is not changed.
            pendingVoiceFieldsState.value = null
            infoState.value = "已覆盖为语音草稿，请检查后保存"
        }

        private fun appendVoiceFields(fields: Map<String, String>, session: LogEditorViewModel, typeState: MutableState<String>, summaryState: MutableState<String>, supervisionWorkState: MutableState<String>, clarificationState: MutableState<String>, safetyWorkState: MutableState<String>, safetyIssuesState: MutableState<String>, handlingResultsState: MutableState<String>, productionState: MutableState<String>, qualityState: MutableState<String>, materialsState: MutableState<String>, fieldsExpandedState: MutableState<Boolean>, pendingVoiceFieldsState: MutableState<Map<String, String>?>, infoState: MutableState<String>) {
            // Identical to overwriteVoiceFields except for the true flag and the wording of the
            // info message.
            applyVoiceFields(session, typeState, summaryState, supervisionWorkState, clarificationState, safetyWorkState, safetyIssuesState, handlingResultsState, productionState, qualityState, materialsState, fieldsExpandedState, fields, true)
            pendingVoiceFieldsState.value = null
            infoState.value = "已追加语音草稿，请检查后保存"
        }

        /**
         * Drops the draft without writing to any form field.
         */
        private fun dismissVoiceDialog(pendingVoiceFieldsState: MutableState<Map<String, String>?>) {
            pendingVoiceFieldsState.value = null
        }
    }

}
