/*
 * Renders a slope calculator whose inputs and results all live in MutableState objects owned by
 * the caller, so this class keeps no state of its own. Typing into the rise and run fields only
 * writes their text back. The angle button checks the degrees, writes the slope percentage and
 * angle results, and rewrites rise and run as 1 over the matching horizontal distance. The preset
 * chips only overwrite rise and run, and the result pair appears once resultPct holds text.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import kotlin.math.PI
import kotlin.math.tan

internal class SlopeCalcContent(
    private val rise: MutableState<String>,
    private val run: MutableState<String>,
    private val angleInput: MutableState<String>,
    private val resultPct: MutableState<String>,
    private val resultAngle: MutableState<String>,
) : @Composable () -> Unit {
    @Composable
    override fun invoke() {
        val c = AuthColors
        Text("按高差和水平距离计算", color = c.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(8.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            CalcField("高差 (m)", rise.value, Modifier.weight(1f)) { rise.value = it }
            CalcField("水平距离 (m)", run.value, Modifier.weight(1f)) { run.value = it }
        }
        Spacer(Modifier.height(16.dp))
        Text("按角度计算", color = c.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(8.dp))
        Text("角度 (°)", color = c.muted, fontSize = 11.sp)
        Spacer(Modifier.height(4.dp))
        Row(
            horizontalArrangement = Arrangement.spacedBy(12.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            CalcField("", angleInput.value, Modifier.weight(1f)) { angleInput.value = it }
            GoldButton("计算") {
                // Text that does not parse as a number leaves every state unchanged.
                val a = angleInput.value.toDoubleOrNull() ?: return@GoldButton
                // The negated form also rejects NaN, since NaN fails both comparisons; 0° and 90°
                // are excluded because their tangent is zero or unbounded.
                if (!(a > 0.0 && a < 90.0)) return@GoldButton
                val rad = a * PI / 180.0
                val tanV = tan(rad)
                // Guards the division by tanV when the run is computed below.
                if (tanV == 0.0) return@GoldButton
                // Worked example: 30° gives rad ≈ 0.5236 and tanV ≈ 0.5774, so the percentage is
                // about 57.74 and the run below is about 1.7321.
                resultPct.value = formatFixed(100.0 * tanV, 2)
                resultAngle.value = formatFixed(a, 2)
                // Express the slope as 1 unit of rise over the matching horizontal run
                rise.value = "1"
                run.value = formatFixed(1.0 / tanV, 4)
            }
        }
        Spacer(Modifier.height(16.dp))
        Text("常用坡度预设", color = c.ink, fontSize = 14.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(8.dp))
        val presets = listOf("1:1 (45°)" to Pair(1.0, 1.0), "1:1.5" to Pair(1.0, 1.5), "1:2" to Pair(1.0, 2.0), "1:3" to Pair(1.0, 3.0))
        // Passing -1 matches no preset index; a tap writes Double.toString values such as "1.0"
        // and "1.5" and leaves the results as they are.
        CalcChips(options = presets.map { it.first }, selectedIndex = -1) { i ->
            rise.value = presets[i].second.first.toString()
            run.value = presets[i].second.second.toString()
        }
        // Hidden until an angle calculation has filled resultPct.
        if (resultPct.value.isNotEmpty()) {
            Spacer(Modifier.height(12.dp))
            CalcPair(resultPct.value + "%", "坡度百分比", resultAngle.value + "°", "角度")
        }
    }
}
