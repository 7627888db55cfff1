/*
 * Renders the area conversion form: a number field, two chip rows that pick the source and target
 * unit from AREA_UNITS, a result card, and preset chips. The caller owns value, fromIndex and
 * toIndex, and this code writes them from the field and chip callbacks. The caller passes from,
 * to, amount and result in already computed, so it must derive them from those states for the
 * display to follow edits. The result card appears only when amount is positive.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

@Composable
internal fun AreaCalcContent(
    from: AreaUnit,
    to: AreaUnit,
    amount: Double,
    value: MutableState<String>,
    fromIndex: MutableIntState,
    toIndex: MutableIntState,
    result: Double,
) {
    // The raw typed text is stored unparsed. Turning it into amount happens outside this function,
    // so invalid text simply arrives here as whatever amount the caller derives.
    CalcField("数值", value.value, onValueChange = { value.value = it })
    Spacer(Modifier.height(12.dp))
    Text("从 ${from.label}", color = AuthColors.secondary, fontSize = 13.sp)
    Spacer(Modifier.height(6.dp))
    // Chip positions match positions in AREA_UNITS, so the index stored in fromIndex (and in
    // toIndex below) is a list index into AREA_UNITS.
    CalcChips(
        options = AREA_UNITS.map { it.label },
        selectedIndex = fromIndex.intValue,
        onSelect = { fromIndex.intValue = it },
    )
    Spacer(Modifier.height(12.dp))
    Text("到 ${to.label}", color = AuthColors.secondary, fontSize = 13.sp)
    Spacer(Modifier.height(6.dp))
    CalcChips(
        options = AREA_UNITS.map { it.label },
        selectedIndex = toIndex.intValue,
        onSelect = { toIndex.intValue = it },
    )
    // When amount is zero or negative, including an empty or unparsable entry that the caller maps
    // to zero, the whole result card and its spacer are skipped.
    if (amount > 0.0) {
        Spacer(Modifier.height(16.dp))
        Column(
            Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(12.dp))
                .background(AuthColors.yellowSoft)
                .padding(16.dp),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(formatArea(result), color = AuthColors.brandInk, fontSize = 22.sp, fontWeight = FontWeight.Medium)
            Text("$amount ${from.label} = ${to.label}", color = AuthColors.secondary, fontSize = 13.sp)
        }
    }
    Spacer(Modifier.height(16.dp))
    Text("常用换算", color = AuthColors.ink, fontSize = 14.sp, fontWeight = FontWeight.Bold)
    Spacer(Modifier.height(8.dp))
    // 常用换算预设：数值、起始单位下标、目标单位下标
    val presets = listOf(
        "1亩 = m²" to Triple(1, 7, 3),
        "1公顷 = 亩" to Triple(1, 5, 7),
        "1m² = 尺²" to Triple(1, 3, 8),
    )
    // Passing selectedIndex -1 means no preset chip is drawn as selected. Tapping preset i writes
    // its Triple: for example "1公顷 = 亩" sets value to "1", fromIndex to 5 and toIndex to 7. A
    // preset's label is only accurate while those numbers match the units' positions in
    // AREA_UNITS.
    CalcChips(presets.map { it.first }, selectedIndex = -1) { i ->
        val p = presets[i].second
        value.value = p.first.toString()
        fromIndex.intValue = p.second
        toIndex.intValue = p.third
    }
}
