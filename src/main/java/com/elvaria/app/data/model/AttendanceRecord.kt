package com.elvaria.app.data.model

import d6.b_2

/**
 * Unlike AttendanceMonthlyRecord, workerId and status are required and non-null; every other field
 * defaults to null.
 */
data class AttendanceRecord(
    val id: String? = null,
    @b_2("workerId") val workerId: String,
    val status: String,
    val date: String? = null,
    @b_2("workerName") val workerName: String? = null,
    val remark: String? = null,
    @b_2("recordedBy") val recordedBy: String? = null,
    @b_2("recorderName") val recorderName: String? = null,
    @b_2("overtimeType") val overtimeType: String? = null,
    @b_2("overtimeAmount") val overtimeAmount: Int? = null
)
