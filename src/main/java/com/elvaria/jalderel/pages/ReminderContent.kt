/*
 * Renders the reminder-time panel: a title, two stepper rows that edit draft hour and minute, and
 * a row with cancel and confirm. The steppers change only the draft states. On confirm, the drafts
 * go to commit together with the committed hour and minute holders. Cancel only hides the panel.
 * Most parameters, such as scope, saving, denyReason and the platform flags, are not read here and
 * are only forwarded to commit on confirm.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import kotlinx.coroutines.CoroutineScope

@Composable
internal fun ReminderContent(
    nav: ZhujNav,
    androidReminder: Boolean,
    iosReminder: Boolean,
    scope: CoroutineScope,
    showTime: MutableState<Boolean>,
    enabled: MutableState<Boolean>,
    hour: MutableIntState,
    minute: MutableIntState,
    draftHour: MutableIntState,
    draftMinute: MutableIntState,
    saving: MutableState<Boolean>,
    denyReason: MutableState<String>,
    clockOutcome: MutableState<String>,
    exactAllowed: MutableState<Boolean>,
    hint: MutableState<String>,
) {
    Text("提醒时间", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.SemiBold)
    Spacer(Modifier.height(16.dp))
    // Each stepper's callback writes back only to its draft state, so the committed hour and
    // minute keep their old values until confirm is tapped.
    TimeStep("时", draftHour.intValue, 24) { draftHour.intValue = it }
    Spacer(Modifier.height(8.dp))
    TimeStep("分", draftMinute.intValue, 60) { draftMinute.intValue = it }
    Spacer(Modifier.height(20.dp))
    // Cancel and confirm actions on one row
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End, verticalAlignment = Alignment.CenterVertically) {
        // Cancel only clears showTime; the drafts keep whatever was edited, and nothing here
        // resets them to the committed values.
        Text(
            "取消",
            modifier = Modifier.clickable { showTime.value = false }.padding(12.dp),
            color = AuthColors.secondary,
            fontSize = 15.sp,
        )
        Spacer(Modifier.width(8.dp))
        Text(
            "确定",
            modifier = Modifier.clickable {
                // The draft values are read into locals before the panel is hidden, so commit gets
                // the values that were on screen at the tap.
                val nextHour = draftHour.intValue
                val nextMinute = draftMinute.intValue
                showTime.value = false
                // enabled.value is passed as the on/off setting, so confirming changes only the
                // time and keeps the reminder's current switch state.
                commit(
                    nav, saving, androidReminder, iosReminder, scope, enabled, hour, minute,
                    denyReason, clockOutcome, exactAllowed, hint, enabled.value, nextHour, nextMinute,
                )
            }.padding(12.dp),
            color = AuthColors.brandInk,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
        )
    }
}
