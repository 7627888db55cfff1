package com.elvaria.app.data.model

import d6.b_2

/**
 * Only id is required; records defaults to an empty map, never null.
 */
data class AttendanceMonthlyWorker(
    val id: String,
    val name: String = "",
    val trade: String? = null,
    @b_2("dailyWage") val dailyWage: Double? = null,
    val records: Map<String, AttendanceMonthlyRecord> = emptyMap()
)
