/*
 * Renders a prompt with two clickable actions that settle a pending attendance snippet held in
 * shared MutableState. The overwrite action passes the snippet and the target field states to
 * applyAttendance, then empties the snippet and posts a confirmation message to info; the discard
 * action only empties the snippet. The class is a composable function object built from the
 * caller's states, and the companion functions take the same states as parameters so the click
 * handlers can call them.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

// Asks whether a field that already has content should be overwritten with today's attendance.
internal class AttendanceSnippetClearLambda(
    private val attendanceSnippet: MutableState<String>,
    private val type: MutableState<String>,
    private val summary: MutableState<String>,
    private val safetyWork: MutableState<String>,
    private val production: MutableState<String>,
    private val fieldsExpanded: MutableState<Boolean>,
    private val info: MutableState<String>,
) : @Composable () -> Unit {
    companion object {
        fun applyAttendanceEntry(
                attendanceSnippet: MutableState<String>,
                type: MutableState<String>,
                summary: MutableState<String>,
                safetyWork: MutableState<String>,
                production: MutableState<String>,
                fieldsExpanded: MutableState<Boolean>,
                info: MutableState<String>,
            ) {
                applyAttendance(
                    type,
                    summary,
                    safetyWork,
                    production,
                    fieldsExpanded,
                    attendanceSnippet.value,
                )
                attendanceSnippet.value = ""
                // The message tells the user that today's attendance was brought in.
                info.value = "已带入今日考勤"
            }

        /**
         * Discarding leaves type, summary, safetyWork, production, fieldsExpanded and info
         * unchanged.
         */
        fun clearSnippet(attendanceSnippet: MutableState<String>) {
                attendanceSnippet.value = ""
            }
    }

    @Composable
    override fun invoke() {
        Text(text = "该栏已有内容，要用考勤覆盖吗？",color = AuthColors.ink, fontSize = 14.sp)
        Spacer(Modifier.height(8.dp))
        Row(verticalAlignment = Alignment.CenterVertically) {
            // The remember call has no keys, so the first lambda is kept across recompositions; it
            // holds the MutableState objects rather than their values, so later edits still reach
            // the handler.
            Text(
                "覆盖",
                Modifier.clickable(onClick = remember { { applyAttendanceEntry(attendanceSnippet, type, summary, safetyWork, production, fieldsExpanded, info) } }).padding(end = 16.dp),
                color = AuthColors.brand,fontSize = 14.sp, fontWeight = FontWeight.Medium,
            )
            Text("放弃", Modifier.clickable(onClick = remember { { clearSnippet(attendanceSnippet) } }),color = AuthColors.secondary, fontSize = 14.sp)
        }
    }
}
