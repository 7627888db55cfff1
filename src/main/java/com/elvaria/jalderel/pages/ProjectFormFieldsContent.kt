/*
 * Renders the project details form: text fields and an audit-type chip row, each bound to a
 * MutableState<String> passed in by the caller, so the caller owns every value and sees each edit
 * at once. Whether projectId is blank picks one of two field orders, and the four supervision and
 * other-unit fields follow in both. Every edit goes through a companion handler that writes the
 * new text only when canEdit is true. Because the composable reads each state's value, any write
 * recomposes the form with the new text and chip selection.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthAreaField
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.AuthField
import com.elvaria.jalderel.ui.ProjectChips

/**
 * Keeps no state of its own beyond its constructor arguments; call invoke from a composable
 * context, where each remember below is tied to its position in the layout.
 */
internal class ProjectFormFieldsContent(
    private val projectId: String,
    private val auditChips: List<Pair<String, String>>,
    private val canEdit: Boolean,
    private val auditUnitTypeState: MutableState<String>,
    private val overviewState: MutableState<String>,
    private val designUnitState: MutableState<String>,
    private val surveyUnitState: MutableState<String>,
    private val auditUnitState: MutableState<String>,
    private val supervisionUnitState: MutableState<String>,
    private val supervisionManagerState: MutableState<String>,
    private val supervisionRecorderState: MutableState<String>,
    private val otherUnitState: MutableState<String>,
) {
    /**
     * Each state value is read during composition, so a handler's write to any of these states
     * triggers a redraw of the fields that show it.
     */
    @Composable
    operator fun invoke() {
        // The audit type chips lead the form in one layout and follow the survey unit in the other.
        if (projectId.isNotBlank()) {
            // This header and chip row come first only when projectId has non-whitespace content.
            Text(
                "\u5ba1\u8ba1\u5355\u4f4d\u7c7b\u578b",
                color = AuthColors.secondary,
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(4.dp))
            // Each (label, value) pair becomes (label, selected); with state "final" and chips
            // ("X","final"), ("Y","other"), X is selected and Y is not. If the state matches no
            // chip value, no chip is selected. onSelect turns the tapped index back into that
            // chip's value, so the index must be within auditChips.
            ProjectChips(
                auditChips.map { (label, value) -> label to (value == auditUnitTypeState.value) },
                onSelect = remember(canEdit) { { index: Int -> onAuditUnitTypeChange(canEdit, auditUnitTypeState, auditChips[index].second) } },
            )
            Spacer(Modifier.height(8.dp))
            // enabled = canEdit stops input in the field, and the handler checks canEdit again, so
            // a read-only form blocks the write in two places. remember(canEdit) keeps the same
            // lambda across recompositions until canEdit changes.
            AuthAreaField(
                "\u9879\u76ee\u6982\u51b5",
                overviewState.value,
                onValue = remember(canEdit) { { value: String -> onOverviewChange(canEdit, overviewState, value) } },
                enabled = canEdit,
            )
            Spacer(Modifier.height(8.dp))
            AuthField(
                "\u8bbe\u8ba1\u5355\u4f4d",
                designUnitState.value,
                onValue = remember(canEdit) { { value: String -> onDesignUnitChange(canEdit, designUnitState, value) } },
                enabled = canEdit,
            )
            Spacer(Modifier.height(8.dp))
            AuthField(
                "\u52d8\u5bdf\u5355\u4f4d",
                surveyUnitState.value,
                onValue = remember(canEdit) { { value: String -> onSurveyUnitChange(canEdit, surveyUnitState, value) } },
                enabled = canEdit,
            )
            Spacer(Modifier.height(8.dp))
            // The label depends only on whether the audit type equals "final"; any other value,
            // including an empty one, gives the second label. Because the label reads
            // auditUnitTypeState, picking a chip relabels this field at once.
            AuthField(
                if (auditUnitTypeState.value == "final") "\u51b3\u7b97\u5ba1\u8ba1\u5355\u4f4d\u540d\u79f0" else "\u8ddf\u8e2a\u5ba1\u8ba1\u5355\u4f4d\u540d\u79f0",
                auditUnitState.value,
                onValue = remember(canEdit) { { value: String -> onAuditUnitChange(canEdit, auditUnitState, value) } },
                enabled = canEdit,
            )
        } else {
            // Taken when projectId is empty or only whitespace; the same states are shown in a
            // different order, using the Alt handlers.
            AuthAreaField(
                "\u9879\u76ee\u6982\u51b5",
                overviewState.value,
                onValue = remember(canEdit) { { value: String -> onOverviewChangeAlt(canEdit, overviewState, value) } },
                enabled = canEdit,
            )
            Spacer(Modifier.height(8.dp))
            AuthField(
                "\u8bbe\u8ba1\u5355\u4f4d",
                designUnitState.value,
                onValue = remember(canEdit) { { value: String -> onDesignUnitChangeAlt(canEdit, designUnitState, value) } },
                enabled = canEdit,
            )
            Spacer(Modifier.height(8.dp))
            AuthField(
                "\u52d8\u5bdf\u5355\u4f4d",
                surveyUnitState.value,
                onValue = remember(canEdit) { { value: String -> onSurveyUnitChangeAlt(canEdit, surveyUnitState, value) } },
                enabled = canEdit,
            )
            // A 12.dp gap, wider than the 8.dp used between fields, sets the chip section apart
            // from the fields above it.
            Spacer(Modifier.height(12.dp))
            Text(
                "\u5ba1\u8ba1\u5355\u4f4d",
                color = AuthColors.secondary,
                fontSize = 13.sp,
            )
            Spacer(Modifier.height(4.dp))
            // Same selection mapping as the other layout; the index passed to onSelect is mapped
            // to auditChips[index].second before the write.
            ProjectChips(
                auditChips.map { (label, value) -> label to (value == auditUnitTypeState.value) },
                onSelect = remember(canEdit) { { index: Int -> onAuditUnitTypeChangeAlt(canEdit, auditUnitTypeState, auditChips[index].second) } },
            )
            Spacer(Modifier.height(8.dp))
            AuthField(
                if (auditUnitTypeState.value == "final") "\u51b3\u7b97\u5ba1\u8ba1\u5355\u4f4d\u540d\u79f0" else "\u8ddf\u8e2a\u5ba1\u8ba1\u5355\u4f4d\u540d\u79f0",
                auditUnitState.value,
                onValue = remember(canEdit) { { value: String -> onAuditUnitChangeAlt(canEdit, auditUnitState, value) } },
                enabled = canEdit,
            )
        }
        // From here on both layouts render the same four fields with the same handlers.
        Spacer(Modifier.height(8.dp))
        AuthField(
            "\u76d1\u7406\u5355\u4f4d",
            supervisionUnitState.value,
            onValue = remember(canEdit) { { value: String -> onSupervisionUnitChange(canEdit, supervisionUnitState, value) } },
            enabled = canEdit,
        )
        Spacer(Modifier.height(8.dp))
        AuthField(
            "\u76d1\u7406\u5355\u4f4d\u8d1f\u8d23\u4eba",
            supervisionManagerState.value,
            onValue = remember(canEdit) { { value: String -> onSupervisionManagerChange(canEdit, supervisionManagerState, value) } },
            enabled = canEdit,
        )
        Spacer(Modifier.height(8.dp))
        AuthField(
            "\u76d1\u7406\u8bb0\u5f55\u4eba",
            supervisionRecorderState.value,
            onValue = remember(canEdit) { { value: String -> onSupervisionRecorderChange(canEdit, supervisionRecorderState, value) } },
            enabled = canEdit,
        )
        Spacer(Modifier.height(8.dp))
        AuthField(
            "\u5176\u4ed6\u5355\u4f4d",
            otherUnitState.value,
            onValue = remember(canEdit) { { value: String -> onOtherUnitChange(canEdit, otherUnitState, value) } },
            enabled = canEdit,
        )
    }

    /**
     * Each handler takes canEdit and the target state as arguments instead of reading the instance
     * fields. It is a plain function with no composable context, so it can be called from the
     * remembered lambdas.
     */
    companion object {
        /**
         * Does nothing when canEdit is false. Otherwise the value is stored exactly as given, with
         * no trimming or checks, so an empty string clears the field.
         */
        private fun onAuditUnitTypeChange(
            canEdit: Boolean,
            auditUnitTypeState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) auditUnitTypeState.value = value
        }

        /**
         * Same guard as the other handlers: the overview text is replaced whole on each edit while
         * canEdit is true.
         */
        private fun onOverviewChange(
            canEdit: Boolean,
            overviewState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) overviewState.value = value
        }

        private fun onDesignUnitChange(
            canEdit: Boolean,
            designUnitState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) designUnitState.value = value
        }

        private fun onSurveyUnitChange(
            canEdit: Boolean,
            surveyUnitState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) surveyUnitState.value = value
        }

        private fun onAuditUnitChange(
            canEdit: Boolean,
            auditUnitState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) auditUnitState.value = value
        }

        /**
         * Used in both layouts, unlike the handlers above, which each serve only the non-blank
         * projectId layout.
         */
        private fun onSupervisionUnitChange(
            canEdit: Boolean,
            supervisionUnitState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) supervisionUnitState.value = value
        }

        private fun onSupervisionManagerChange(
            canEdit: Boolean,
            supervisionManagerState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) supervisionManagerState.value = value
        }

        private fun onSupervisionRecorderChange(
            canEdit: Boolean,
            supervisionRecorderState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) supervisionRecorderState.value = value
        }

        /**
         * Last of the shared-field handlers; an edit to the other-unit field is dropped when
         * canEdit is false.
         */
        private fun onOtherUnitChange(
            canEdit: Boolean,
            otherUnitState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) otherUnitState.value = value
        }

        /**
         * The Alt handlers serve the blank-projectId layout and have the same bodies as their
         * non-Alt counterparts, so both layouts write the same states under the same canEdit rule.
         */
        private fun onAuditUnitTypeChangeAlt(
            canEdit: Boolean,
            auditUnitTypeState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) auditUnitTypeState.value = value
        }

        private fun onOverviewChangeAlt(
            canEdit: Boolean,
            overviewState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) overviewState.value = value
        }

        private fun onDesignUnitChangeAlt(
            canEdit: Boolean,
            designUnitState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) designUnitState.value = value
        }

        private fun onSurveyUnitChangeAlt(
            canEdit: Boolean,
            surveyUnitState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) surveyUnitState.value = value
        }

        /**
         * Writes the audit unit name whose label, in the blank-projectId layout, is picked by the
         * current audit type.
         */
        private fun onAuditUnitChangeAlt(
            canEdit: Boolean,
            auditUnitState: MutableState<String>,
            value: String,
        ) {
            if (canEdit) auditUnitState.value = value
        }
    }
}
