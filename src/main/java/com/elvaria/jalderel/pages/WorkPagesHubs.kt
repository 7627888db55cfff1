@file:JvmMultifileClass
@file:JvmName("WorkPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.remember
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.ShellGlyph
import androidx.compose.foundation.layout.PaddingValues
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp

// ── 工具箱（zhuj_tools） ──

/** 实用工具: tool key to the label of its card; [ToolNavClick] opens the key's page. */
private val UTILITY_TOOLS = listOf(
    "weather" to "天气",
    "attendance" to "考勤",
    "watermark" to "水印相机",
)

/** 计算工具: card label to the calculator's toolId (see calculatorTitle in AccountPagesCalc.kt). */
private val CALCULATOR_TOOLS = listOf(
    "科学计算器" to "calculator",
    "体积计算" to "volume",
    "面积换算" to "area",
    "单位换算" to "unit",
    "钢筋重量" to "rebar",
    "坡度计算" to "slope",
)

/** Opens the page of one 实用工具 card. */
internal class ToolNavClick(private val nav: ZhujNav, private val key: String) : () -> Unit {
    override fun invoke() {
        when (key) {
            "weather" -> nav.open("zhuj_weather")
            "attendance" -> nav.open("zhuj_attendance_projects")
            "watermark" -> nav.open("zhuj_watermark_camera")
        }
    }
}

/** Glyph of a tool card, by tool key or by calculator label. */
internal fun toolGlyph(key: String): ShellGlyph = when (key) {
    "weather" -> ShellGlyph.CloudSun
    "attendance" -> ShellGlyph.EventAvailable
    "watermark" -> ShellGlyph.CameraAlt
    "科学计算器" -> ShellGlyph.Calculate
    "体积计算" -> ShellGlyph.Cube
    "面积换算" -> ShellGlyph.Area
    "单位换算" -> ShellGlyph.Swap
    "钢筋重量" -> ShellGlyph.Handyman
    "坡度计算" -> ShellGlyph.Trend
    else -> ShellGlyph.Tools
}

/** The tool hub: 实用工具 cards open their pages, 计算工具 cards open zhuj_calculator with their toolId. */
@Composable
fun ZhujToolsBody() {
    val nav = rememberZhujNav()
    val navRows = remember(nav) { ToolsGridNavItemsContent(UTILITY_TOOLS.chunked(3), nav) }
    val calcRows = remember(nav) {
        ToolsGridItemsContent(
            CALCULATOR_TOOLS.map { (label, id) -> label to ToolsOpenCalculatorAction(nav, id) }.chunked(3),
        )
    }
    LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(horizontal = 16.dp, vertical = 12.dp)) {
        item { shellToolsHeaderItem() }
        items(UTILITY_TOOLS.chunked(3).size) { index -> navRows(this, index, currentComposer, 0) }
        item { shellCalcItem() }
        items(CALCULATOR_TOOLS.chunked(3).size) { index -> calcRows(this, index, currentComposer, 0) }
    }
}
