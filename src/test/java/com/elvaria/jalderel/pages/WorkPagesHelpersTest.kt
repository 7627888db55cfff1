/*
 * Checks the plain helpers behind the work pages without any screen. It covers the rebar table and
 * fixed-decimal formatting, the area unit presets and their conversion, and the scientific
 * calculator returning null where it cannot compute. It also covers volume needing every field,
 * and day and month shifting on Ymd.
 */
package com.elvaria.jalderel.pages

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WorkPagesHelpersTest {
    @Test
    fun rebarTotalsAndFixedDecimals() {
        val (diameter, perMeter) = REBAR_SPECS.first { it.first == "C12" }.second
        assertEquals(12, diameter)
        // A 9 m length times 10 bars must format as 79.92, which fixes the C12 weight per metre at
        // 0.888 (79.92 / 90).
        assertEquals("79.92", formatFixed(perMeter * 9.0 * 10, 2))
        assertEquals("3.00", formatFixed(3.0, 2))
        // A negative value keeps its sign and is still padded to two decimals.
        assertEquals("-0.50", formatFixed(-0.5, 2))
    }

    @Test
    fun areaPresetsIndexTheUnits() {
        assertEquals("亩", AREA_UNITS[7].label)
        // Converting 1 of unit 7 (亩) into unit 3 shows four decimals here, while a whole result
        // such as the 15 below drops its trailing zeros.
        assertEquals("666.6667", formatArea(convertArea(1.0, AREA_UNITS[7], AREA_UNITS[3])))
        assertEquals("15", formatArea(convertArea(1.0, AREA_UNITS[5], AREA_UNITS[7])))
    }

    @Test
    fun scientificRefusesWhatItCannotCompute() {
        assertEquals("2.5", formatCalc(scientificBinary("5", "2", "/")!!))
        // Division by zero gives null rather than an infinite value, and so does an empty operand.
        assertNull(scientificBinary("5", "0", "/"))
        assertNull(scientificBinary("", "2", "+"))
        // The square root of a negative number is refused as null.
        assertNull(scientificSingle("-4", "sqrt"))
        // sin of 30 giving 0.5 shows that scientificSingle reads its argument in degrees.
        assertEquals("0.5", formatCalc(scientificSingle("30", "sin")!!))
    }

    @Test
    fun volumeNeedsEveryFieldPositive() {
        assertEquals(6.0, volumeOf("rect", mapOf(0 to "1", 1 to "2", 2 to "3"))!!, 1e-9)
        // With the third dimension missing, volumeOf returns null; a zero dimension does the same.
        assertNull(volumeOf("rect", mapOf(0 to "1", 1 to "2")))
        assertNull(volumeOf("rect", mapOf(0 to "1", 1 to "0", 2 to "3")))
    }

    @Test
    fun ymdShiftsAcrossMonthsAndYears() {
        // Stepping back one day from 1 March 2024 lands on the leap day.
        assertEquals("2024-02-29", Ymd(2024, 3, 1).shiftDays(-1).iso())
        assertEquals("2025-01-02", Ymd(2024, 12, 31).shiftDays(2).iso())
        // 31 March minus one month has no 31st to land on, so the day is clamped to the last day
        // of February 2023.
        assertEquals("2023-02-28", Ymd(2023, 3, 31).shiftMonth(-1).iso())
        // Three months back from March crosses into the previous year.
        assertEquals("2023-12-15", Ymd(2024, 3, 15).shiftMonth(-3).iso())
    }
}
