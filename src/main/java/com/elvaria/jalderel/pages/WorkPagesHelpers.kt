package com.elvaria.jalderel.pages

import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.decodeFromJsonElement
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.floor
import kotlin.math.sin
import kotlin.math.sqrt
import kotlin.math.tan

// Plain helpers of the calculator and attendance pages (WorkPagesCalc.kt, WorkPagesAttendance.kt).

/** Two-digit month or day: 3 -> "03". */
internal fun two(n: Int): String = n.toString().padStart(2, '0')

internal fun daysInMonth(year: Int, month: Int): Int = when (month) {
    2 -> if ((year % 4 == 0 && year % 100 != 0) || year % 400 == 0) 29 else 28
    4, 6, 9, 11 -> 30
    else -> 31
}

/** Rounds half away from zero to [digits] decimals and always shows them: 79.92 -> "79.92", 3.0 -> "3.00". */
internal fun formatFixed(value: Double, digits: Int): String {
    if (value.isNaN() || value.isInfinite()) return value.toString()
    val scale = 10.0.pow(digits)
    val scaled = floor(abs(value) * scale + 0.5).toLong()
    val sign = if (value < 0 && scaled != 0L) "-" else ""
    if (digits <= 0) return sign + scaled.toString()
    val text = scaled.toString().padStart(digits + 1, '0')
    return sign + text.dropLast(digits) + "." + text.takeLast(digits)
}

/** [formatFixed] without trailing zeros: 2.50 -> "2.5", 3.00 -> "3". */
private fun trimmed(value: Double, digits: Int): String {
    val text = formatFixed(value, digits)
    return if (text.contains('.')) text.trimEnd('0').trimEnd('.') else text
}

internal fun formatCalc(value: Double): String = trimmed(value, 6)

internal fun formatArea(value: Double): String = trimmed(value, 4)

internal fun formatDays(value: Double): String = trimmed(value, 1)

/** Area units in the order the presets of AreaCalcContent index them (3 = m², 5 = 公顷, 7 = 亩, 8 = 尺²). */
internal val AREA_UNITS = listOf(
    AreaUnit("mm²", 0.000001),
    AreaUnit("cm²", 0.0001),
    AreaUnit("dm²", 0.01),
    AreaUnit("m²", 1.0),
    AreaUnit("km²", 1_000_000.0),
    AreaUnit("公顷", 10_000.0),
    AreaUnit("公亩", 100.0),
    AreaUnit("亩", 10_000.0 / 15.0),
    AreaUnit("尺²", 1.0 / 9.0),
    AreaUnit("ft²", 0.09290304),
)

internal fun convertArea(amount: Double, from: AreaUnit, to: AreaUnit): Double = amount * from.factor / to.factor

/** HRB400 rebar: grade mark to (diameter in mm, theoretical kg per metre). */
internal val REBAR_SPECS = listOf(
    "C6" to (6 to 0.222),
    "C8" to (8 to 0.395),
    "C10" to (10 to 0.617),
    "C12" to (12 to 0.888),
    "C14" to (14 to 1.21),
    "C16" to (16 to 1.58),
    "C18" to (18 to 2.0),
    "C20" to (20 to 2.47),
    "C22" to (22 to 2.98),
    "C25" to (25 to 3.85),
    "C28" to (28 to 4.83),
    "C32" to (32 to 6.31),
)

/** Volume shapes: id to chip label; the fields of each are [volumeFields]. */
internal val VOLUME_SHAPES = listOf(
    "rect" to "长方体",
    "cylinder" to "圆柱",
    "trapezoid" to "梯形台",
)

internal fun volumeFields(shape: String): List<String> = when (shape) {
    "cylinder" -> listOf("直径 (m)", "高 (m)")
    "trapezoid" -> listOf("上底 (m)", "下底 (m)", "高 (m)", "长 (m)")
    else -> listOf("长 (m)", "宽 (m)", "高 (m)")
}

/** Volume in m³, or null while a field is empty, unparsable or not positive. */
internal fun volumeOf(shape: String, values: Map<Int, String>): Double? {
    val fields = volumeFields(shape)
    val numbers = fields.indices.map { values[it]?.toDoubleOrNull()?.takeIf { v -> v > 0.0 } ?: return null }
    return when (shape) {
        "cylinder" -> PI * (numbers[0] / 2.0).pow(2) * numbers[1]
        "trapezoid" -> (numbers[0] + numbers[1]) / 2.0 * numbers[2] * numbers[3]
        else -> numbers[0] * numbers[1] * numbers[2]
    }
}

/** Unit converter categories; factors are to the first unit of each. */
internal val CONVERTER_CATEGORIES = listOf(
    ConverterCategory(
        "长度",
        listOf(ConverterUnit("m", 1.0), ConverterUnit("cm", 0.01), ConverterUnit("mm", 0.001), ConverterUnit("km", 1000.0), ConverterUnit("尺", 1.0 / 3.0), ConverterUnit("ft", 0.3048)),
    ),
    ConverterCategory(
        "重量",
        listOf(ConverterUnit("kg", 1.0), ConverterUnit("t", 1000.0), ConverterUnit("g", 0.001), ConverterUnit("斤", 0.5)),
    ),
    ConverterCategory(
        "体积",
        listOf(ConverterUnit("m³", 1.0), ConverterUnit("L", 0.001), ConverterUnit("cm³", 0.000001)),
    ),
)

/** Two-operand arithmetic of the scientific calculator; null for a missing operand, an unknown op or a division by zero. */
internal fun scientificBinary(left: String, right: String, op: String): Double? {
    val a = left.toDoubleOrNull() ?: return null
    val b = right.toDoubleOrNull() ?: return null
    return when (op) {
        "+" -> a + b
        "-" -> a - b
        "x" -> a * b
        "/" -> if (b == 0.0) null else a / b
        else -> null
    }
}

/** Single-argument functions; trigonometry takes degrees. Null for a missing value, √ of a negative or tan at 90°. */
internal fun scientificSingle(value: String, op: String): Double? {
    val x = value.toDoubleOrNull() ?: return null
    val rad = x * PI / 180.0
    return when (op) {
        "sqrt" -> if (x < 0.0) null else sqrt(x)
        "square" -> x * x
        "sin" -> sin(rad)
        "cos" -> cos(rad)
        "tan" -> if (abs(cos(rad)) < 1e-12) null else tan(rad)
        else -> null
    }
}

/** The services hand back the envelope's data as JSON; the work pages read it into their models. */
internal val workJson = Json { ignoreUnknownKeys = true; coerceInputValues = true }

internal inline fun <reified T> workDecode(data: Any?): T = workJson.decodeFromJsonElement(data as JsonElement)
