/*
 * Builds the calculator screen: a title bar whose title comes from toolId, and one card whose body
 * is CalculatorToolItem for the same toolId. The shared pieces (labelled number field, choice
 * chips, result boxes and the gold button) are combined by each calculator body. Each body keeps
 * its raw input text in remembered state and derives its results from that text on every
 * composition, so each keystroke recomposes and recomputes. Text that doesn't parse falls back to
 * zero or null, so nothing here throws on bad input.
 */
@file:JvmMultifileClass
@file:JvmName("AccountPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ProjectCard
import com.elvaria.jalderel.ui.ShellBackButton
import com.elvaria.jalderel.ui.rememberCaretField
import com.elvaria.jalderel.ui.zhujClickable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.PaddingValues
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyColumn
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.foundation.text.BasicTextField
import com.tencent.kuikly.compose.foundation.text.KeyboardOptions
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.TextStyle
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.input.KeyboardType
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

// ── 计算工具（zhuj_calculator） ──

private fun calculatorTitle(toolId: String): String = when (toolId) {
    "volume" -> "体积计算"
    "area" -> "面积换算"
    "unit" -> "单位换算"
    "rebar" -> "钢筋重量"
    "slope" -> "坡度计算"
    else -> "科学计算器"
}

/** One calculator, picked by the tool grid's toolId (see [CalculatorToolItem]). */
@Composable
fun ZhujCalculator(toolId: String) {
    // The nav handle is used only by the back button, which closes this page.
    val nav = rememberZhujNav()
    Column(Modifier.fillMaxSize().background(AuthColors.page)) {
        Row(Modifier.fillMaxWidth().padding(8.dp), verticalAlignment = Alignment.CenterVertically) {
            ShellBackButton { nav.close() }
            // Any toolId outside the five known ones gets the scientific calculator title.
            Text(
                calculatorTitle(toolId),
                Modifier.weight(1f).padding(horizontal = 8.dp),
                color = AuthColors.ink,
                fontSize = 18.sp,
                fontWeight = FontWeight.Bold,
            )
        }
        LazyColumn(Modifier.fillMaxSize(), contentPadding = PaddingValues(16.dp)) {
            // The card is the list's only item, and its body is chosen by CalculatorToolItem from
            // the same toolId as the title.
            item { ProjectCard { CalculatorToolItem(toolId) } }
        }
    }
}

/** Labelled number field of the calculators; [integer] asks for whole numbers only. */
@Composable
internal fun CalcField(
    label: String,
    value: String,
    modifier: Modifier = Modifier,
    integer: Boolean = false,
    onValueChange: (String) -> Unit,
) {
    Column(modifier) {
        // An empty label (the slope angle field) leaves out the caption line.
        if (label.isNotEmpty()) {
            Text(label, color = AuthColors.muted, fontSize = 11.sp)
            Spacer(Modifier.height(4.dp))
        }
        // The text field's value and change handler both come from rememberCaretField, which wraps
        // the caller's value and onValueChange.
        val field = rememberCaretField(value, onValueChange, null)
        BasicTextField(
            value = field.value,
            onValueChange = field.onValueChange,
            modifier = Modifier.fillMaxWidth()
                .border(1.dp, AuthColors.stroke, RoundedCornerShape(10.dp))
                .padding(horizontal = 12.dp, vertical = 10.dp),
            textStyle = TextStyle(color = AuthColors.ink, fontSize = 16.sp),
            keyboardOptions = KeyboardOptions(keyboardType = if (integer) KeyboardType.Number else KeyboardType.Decimal),
            singleLine = true,
        )
    }
}

/** A row of choice chips; [selectedIndex] -1 highlights none. */
@Composable
internal fun CalcChips(options: List<String>, selectedIndex: Int, onSelect: (Int) -> Unit) {
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A chip is highlighted only when its index equals selectedIndex, so -1 (e.g. from
        // indexOfFirst finding no match) or any out-of-range index highlights none.
        options.forEachIndexed { index, label ->
            val picked = index == selectedIndex
            Text(
                label,
                Modifier.clip(RoundedCornerShape(16.dp))
                    .background(if (picked) AuthColors.brand else AuthColors.surface2)
                    .zhujClickable(onClick = { onSelect(index) })
                    .padding(horizontal = 12.dp, vertical = 6.dp),
                color = if (picked) AuthColors.onBrand else AuthColors.ink,
                fontSize = 13.sp,
            )
        }
    }
}

/**
 * A single result line, centred on the soft yellow box that CalcPair and the volume result also
 * use.
 */
@Composable
internal fun CalcResult(text: String) {
    Box(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AuthColors.yellowSoft).padding(16.dp),
        contentAlignment = Alignment.Center,
    ) {
        Text(text, color = AuthColors.brandInk, fontSize = 18.sp, fontWeight = FontWeight.Medium)
    }
}

/** Two results side by side, each a big value over its caption. */
@Composable
internal fun CalcPair(value1: String, label1: String, value2: String, label2: String) {
    Row(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AuthColors.yellowSoft).padding(16.dp),
    ) {
        // Each pair gets weight 1f, so the two results split the row into equal halves.
        listOf(value1 to label1, value2 to label2).forEach { (value, label) ->
            Column(Modifier.weight(1f), horizontalAlignment = Alignment.CenterHorizontally) {
                Text(value, color = AuthColors.brandInk, fontSize = 20.sp, fontWeight = FontWeight.Medium)
                Text(label, color = AuthColors.secondary, fontSize = 12.sp)
            }
        }
    }
}

/**
 * A brand-filled button drawn as clickable text; its padding sits inside the clickable area.
 */
@Composable
internal fun GoldButton(text: String, onClick: () -> Unit) {
    Text(
        text,
        Modifier.clip(RoundedCornerShape(10.dp))
            .background(AuthColors.brand)
            .zhujClickable(onClick = onClick)
            .padding(horizontal = 18.dp, vertical = 10.dp),
        color = AuthColors.onBrand,
        fontSize = 15.sp,
        fontWeight = FontWeight.SemiBold,
    )
}

/**
 * Holds two operands with a binary operator that starts as "+", and one operand with a unary
 * operator that starts as "sqrt". Both results are recomputed from the current text on every
 * composition and handed, along with the states, to ScientificCalcContent.
 */
@Composable
internal fun ScientificCalc() {
    val left = remember { mutableStateOf("") }
    val right = remember { mutableStateOf("") }
    val op = remember { mutableStateOf("+") }
    val singleValue = remember { mutableStateOf("") }
    val singleOp = remember { mutableStateOf("sqrt") }
    ScientificCalcContent(
        binary = scientificBinary(left.value, right.value, op.value),
        single = scientificSingle(singleValue.value, singleOp.value),
        left = left,
        right = right,
        op = op,
        singleValue = singleValue,
        singleOp = singleOp,
    )
}

@Composable
internal fun AreaCalc() {
    val value = remember { mutableStateOf("") }
    // The starting units are indexes 7 and 3 of AREA_UNITS, so that list must have at least eight
    // entries.
    val fromIndex = remember { mutableIntStateOf(7) }
    val toIndex = remember { mutableIntStateOf(3) }
    val from = AREA_UNITS[fromIndex.intValue]
    val to = AREA_UNITS[toIndex.intValue]
    // Empty or unparseable text counts as 0.0, so convertArea always gets a number.
    val amount = value.value.toDoubleOrNull() ?: 0.0
    AreaCalcContent(from, to, amount, value, fromIndex, toIndex, convertArea(amount, from, to))
}

@Composable
internal fun UnitCalc() {
    val categoryIndex = remember { mutableIntStateOf(0) }
    val value = remember { mutableStateOf("") }
    val fromIndex = remember { mutableIntStateOf(0) }
    val toIndex = remember { mutableIntStateOf(1) }
    // categoryIndex itself is used unclamped, so it must stay inside CONVERTER_CATEGORIES.
    val category = CONVERTER_CATEGORIES[categoryIndex.intValue]
    // The content clamps only what it shows; the units used here are clamped the same way.
    val from = category.units[fromIndex.intValue.coerceIn(0, category.units.size - 1)]
    val to = category.units[toIndex.intValue.coerceIn(0, category.units.size - 1)]
    // The result is null until the text parses. Otherwise it is scaled by the ratio of the
    // factors: 2 with from.factor 1000 and to.factor 1 gives 2000.
    val result = value.value.toDoubleOrNull()?.let { it * from.factor / to.factor }
    // UnitCalcContent returns a composable function, which the trailing () calls at once.
    UnitCalcContent(categoryIndex, value, fromIndex, toIndex, category, from, to, result)()
}

@Composable
internal fun SlopeCalc() {
    val rise = remember { mutableStateOf("") }
    val run = remember { mutableStateOf("") }
    val angleInput = remember { mutableStateOf("") }
    val resultPct = remember { mutableStateOf("") }
    val resultAngle = remember { mutableStateOf("") }
    // The content is drawn first and the result pair below it. The pair is derived from rise and
    // run here, not from the resultPct and resultAngle states.
    SlopeCalcContent(rise, run, angleInput, resultPct, resultAngle)()
    val r = rise.value.toDoubleOrNull()
    val h = run.value.toDoubleOrNull()
    // Rise over run shows the slope once both are positive.
    if (r != null && h != null && r > 0.0 && h > 0.0) {
        Spacer(Modifier.height(12.dp))
        // Rise 1 and run 2 give 100·1/2 = 50.00% and atan(0.5) ≈ 26.57°.
        CalcPair(
            formatFixed(100.0 * r / h, 2) + "%",
            "坡度百分比",
            formatFixed(Math.toDegrees(Math.atan(r / h)), 2) + "°",
            "角度",
        )
    }
}

/** Rebar weight: the body of RebarCalc1 in source form. */
@Composable
internal fun RebarCalc() {
    // The default spec is index 3, so REBAR_SPECS needs at least four entries. Each entry pairs a
    // label with (diameter, kg per metre).
    val specIndex = remember { mutableIntStateOf(3) }
    val length = remember { mutableStateOf("") }
    val count = remember { mutableStateOf("1") }
    val spec = REBAR_SPECS[specIndex.intValue]
    val diameter = spec.second.first
    val perMeter = spec.second.second
    val len = length.value.toDoubleOrNull() ?: 0.0
    // A count that isn't a whole number counts as 0 pieces, which makes both totals zero.
    val pieces = count.value.toIntOrNull() ?: 0
    Text("钢筋规格", color = AuthColors.secondary, fontSize = 13.sp)
    Spacer(Modifier.height(4.dp))
    CalcChips(REBAR_SPECS.map { "Φ" + it.second.first }, specIndex.intValue) { specIndex.intValue = it }
    Text(
        "HRB400 " + spec.first + " — Φ" + diameter + "mm (" + perMeter + " kg/m)",
        Modifier.padding(top = 4.dp),
        color = AuthColors.secondary,
        fontSize = 12.sp,
    )
    Spacer(Modifier.height(12.dp))
    CalcField("单根长度 (m)", length.value, integer = false) { length.value = it }
    Spacer(Modifier.height(12.dp))
    CalcField("根数", count.value, integer = true) { count.value = it }
    // Results show only once the length is positive. With 2 kg/m, length 6 and 10 pieces the pair
    // reads 120.00 kg and 60.00 m.
    if (len > 0.0) {
        Spacer(Modifier.height(16.dp))
        CalcPair(formatFixed(perMeter * len * pieces, 2) + " kg", "总重量", formatFixed(len * pieces, 2) + " m", "总长度")
        Text("理论重量，实际以过磅为准", Modifier.fillMaxWidth().padding(top = 8.dp), color = AuthColors.secondary, fontSize = 12.sp)
    }
}

/** Volume: the body of VolumeCalcContent in source form. */
@Composable
internal fun VolumeCalc() {
    // The shape key starts as "rect" and must match the first element of a VOLUME_SHAPES entry for
    // its chip to be highlighted.
    val shape = remember { mutableStateOf("rect") }
    // The typed text of each field, keyed by the field's position in volumeFields.
    val values = remember { mutableStateOf(mapOf<Int, String>()) }
    val fields = volumeFields(shape.value)
    // A null result from volumeOf hides the whole result box.
    val result = volumeOf(shape.value, values.value)
    CalcChips(VOLUME_SHAPES.map { it.second }, VOLUME_SHAPES.indexOfFirst { it.first == shape.value }) { i ->
        // Values are keyed by field index, so switching shape clears them all.
        shape.value = VOLUME_SHAPES[i].first
        values.value = emptyMap()
    }
    Spacer(Modifier.height(16.dp))
    fields.forEachIndexed { index, label ->
        CalcField(label, values.value[index] ?: "") { values.value = values.value + (index to it) }
        // Spacers go only between fields, not after the last one.
        if (index < fields.lastIndex) Spacer(Modifier.height(12.dp))
    }
    if (result != null) {
        Spacer(Modifier.height(16.dp))
        Column(
            Modifier.fillMaxWidth().clip(RoundedCornerShape(12.dp)).background(AuthColors.yellowSoft).padding(16.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Four decimals in cubic metres, then the same volume times 1000 in litres: 0.5 m³
            // reads 500.00 升.
            Text("${formatFixed(result, 4)} m\u00b3", color = AuthColors.brandInk, fontSize = 22.sp, fontWeight = FontWeight.Bold)
            Text("= ${formatFixed(result * 1000.0, 2)} 升", color = AuthColors.secondary, fontSize = 13.sp)
            // The truck estimate appears only for the "rect" shape.
            if (shape.value == "rect") {
                // The count is rounded up: 2 m³ × 1.35 = 2.7, shown as 3.
                Text("≈ ${Math.ceil(result * 1.35).toInt()} 车（1.35吨/m³）", color = AuthColors.secondary, fontSize = 13.sp)
            }
        }
    }
}
