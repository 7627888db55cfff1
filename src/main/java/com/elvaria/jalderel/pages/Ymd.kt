/*
 * Calendar date value that prints itself as a zero-padded ISO string and moves by days or months,
 * taking month lengths from daysInMonth.
 */
package com.elvaria.jalderel.pages

internal data class Ymd(val year: Int, val month: Int, val day: Int) {
    fun iso() = "${year.toString().padStart(4, '0')}-${two(month)}-${two(day)}"
    // 按天平移，跨月时按目标月实际天数借位/进位
    fun shiftDays(delta: Int): Ymd {
        var y = year; var m = month; var d = day + delta
        while (d < 1) { m--; if (m < 1) { m = 12; y-- }; d += daysInMonth(y, m) }
        while (d > daysInMonth(y, m)) { d -= daysInMonth(y, m); m++; if (m > 12) { m = 1; y++ } }
        return Ymd(y, m, d)
    }
    // 按月平移，最早到 0 年 1 月；日超出目标月天数时取月末
    fun shiftMonth(delta: Int): Ymd {
        // Months are flattened into one count: 2024-01-31 plus 1 gives total 24289, which is year
        // 2024, month 2, with the day clamped to that month's length.
        var total = year * 12 + (month - 1) + delta
        if (total < 0) total = 0
        val y = total / 12
        val m = total % 12 + 1
        val d = day.coerceAtMost(daysInMonth(y, m))
        return Ymd(y, m, d)
    }
}
