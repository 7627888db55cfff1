package com.elvaria.app.data.model

import d6.b_2

/**
 * Every field defaults to null, so a record can be built with no arguments.
 */
data class AttendanceMonthlyRecord(
    val id: String? = null,
    val status: String? = null,
    val remark: String? = null,
    @b_2("recordedBy") val recordedBy: String? = null,
    @b_2("overtimeType") val overtimeType: String? = null,
    @b_2("overtimeAmount") val overtimeAmount: Int? = null
)
