/*
 * Shows the calculator for a tool id: "calculator", "volume", "area", "unit", "rebar" and "slope"
 * each pick one, and any other id shows nothing.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope

@Composable
internal fun LazyItemScope.CalculatorToolItem(toolId: String) {
    when (toolId) {
        "calculator" -> ScientificCalc()
        "volume" -> VolumeCalc()
        "area" -> AreaCalc()
        "unit" -> UnitCalc()
        "rebar" -> RebarCalc()
        "slope" -> SlopeCalc()
    }
}
