/*
 * Renders a unit converter form whose conversion is done by the caller: the chosen category,
 * source and target units and the result arrive as constructor values. Taps and typing only write
 * the category index, input text and unit indices back into state. The caller must rebuild this
 * object from that state for the labels and the result to change.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

internal class UnitCalcContent(
    private val categoryIndex: MutableIntState,
    private val value: MutableState<String>,
    /** 源单位索引 */
    private val fromIndex: MutableIntState,
    /** 目标单位索引 */
    private val toIndex: MutableIntState,
    private val category: ConverterCategory,
    private val from: ConverterUnit,
    private val to: ConverterUnit,
    private val result: Double?,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        Text("类型", color = AuthColors.secondary, fontSize = 13.sp)
        Spacer(Modifier.height(6.dp))
        CalcChips(options = CONVERTER_CATEGORIES.map { it.label }, selectedIndex = categoryIndex.intValue) { i -> categoryIndex.intValue = i }
        Spacer(Modifier.height(12.dp))
        CalcField("输入数值", value.value) { value.value = it }
        Spacer(Modifier.height(12.dp))
        Text("从 ${from.label}", color = AuthColors.secondary, fontSize = 13.sp)
        Spacer(Modifier.height(6.dp))
        CalcChips(
            options = category.units.map { it.label },
            selectedIndex = fromIndex.intValue.coerceIn(0, category.units.size - 1),
        ) { i -> fromIndex.intValue = i }
        Spacer(Modifier.height(12.dp))
        Text("到 ${to.label}", color = AuthColors.secondary, fontSize = 13.sp)
        Spacer(Modifier.height(6.dp))
        CalcChips(
            options = category.units.map { it.label },
            selectedIndex = toIndex.intValue.coerceIn(0, category.units.size - 1),
        ) { i -> toIndex.intValue = i }
        // A null result omits the result line entirely.
        if (result != null) {
            Spacer(Modifier.height(16.dp))
            // Shows the raw input text as typed, not a reformatted number.
            CalcResult("${value.value} ${from.label} = ${formatCalc(result)} ${to.label}")
        }
    }
}
