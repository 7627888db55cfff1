package com.elvaria.jalderel.pages

/** 考勤月度汇总中的一行。 */
internal data class AttendMonthRow(
    val id: String,
    val name: String,
    val trade: String?,
    val present: Double,
    val half: Double,
    val absent: Double,
    val shifts: Double,
    val fen: Long
)
