/*
 * Draws one worker's daily attendance card in a lazy list, looking the worker up by index. The
 * card shows the name, an optional trade, three status chips and an overtime picker. Every user
 * action goes up through a callback keyed by worker id. The maps hold the per-worker current,
 * overtime and saved values, all supplied by the caller.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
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
import com.tencent.kuikly.compose.ui.graphics.RectangleShape
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextOverflow
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import app.model.Worker

class AttendDailyItems(
    private val items: List<Worker>,
    private val marks: Map<String, String?>,
    private val overtime: Map<String, String?>,
    private val overtimeYuan: Map<String, String?>,
    private val savedMarks: Map<String, String?>,
    private val onOvertime: (String, String) -> Unit,
    private val onYuan: (String, String) -> Unit,
    private val onSaveOvertime: (String) -> Unit,
    private val onStatus: (String, String) -> Unit,
) : @Composable (LazyItemScope, Int) -> Unit {

    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val w = items[index]
        // This is null when marks has no entry for the worker, or holds null for it, so no chip is
        // highlighted.
        val curMark = marks[w.id]
        // Clip comes before background so the card fill gets the 12dp rounded corners; padding
        // comes last, so it sits inside the fill.
        val cardModifier = Modifier
            .fillMaxWidth(1f)
            .clip(RoundedCornerShape(12.dp))
            .background(AuthColors.card, RectangleShape)
            .padding(horizontal = 16.dp, vertical = 12.dp)

        Column(modifier = cardModifier) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(
                    text = w.name,
                    modifier = Modifier.weight(1f),
                    color = AuthColors.ink,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.SemiBold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                )
                // A missing or blank trade leaves only the name, which then takes the whole row
                // through its weight.
                if (!w.trade.isNullOrBlank()) {
                    Text(
                        text = w.trade,
                        color = AuthColors.muted,
                        fontSize = 12.sp,
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                AttendChip(
                    "出勤",
                    AttendGreen,
                    curMark == "present",
                ) { onStatus(w.id, "present") }
                AttendChip(
                    "缺勤",
                    AttendRed,
                    curMark == "absent",
                ) { onStatus(w.id, "absent") }
                // Both "half_day" and "leave" light this chip, but tapping it always sends
                // "half_day", so a stored "leave" is replaced by "half_day" when tapped.
                AttendChip(
                    "半天",
                    AttendAmber,
                    curMark == "half_day" || curMark == "leave",
                ) { onStatus(w.id, "half_day") }
            }
            Spacer(Modifier.height(8.dp))
            // With no entry, overtime defaults to "none" and yuan to empty text. The picker is
            // enabled only when the worker has a non-null current or saved mark. For example, a
            // worker missing from both marks and savedMarks gets a disabled picker.
            OvertimePicker(
                value = overtime[w.id] ?: "none",
                yuan = overtimeYuan[w.id] ?: "",
                enabled = marks[w.id] != null || savedMarks[w.id] != null,
                onChange = { r -> onOvertime(w.id, r) },
                onYuan = { y -> onYuan(w.id, y) },
                onSave = { onSaveOvertime(w.id) },
            )
        }
    }
}
