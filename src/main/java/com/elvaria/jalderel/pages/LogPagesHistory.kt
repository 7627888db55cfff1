@file:JvmMultifileClass
@file:JvmName("LogPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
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
