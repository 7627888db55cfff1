/*
 * Carries one month's attendance: an optional month, day strings and worker records.
 */
package com.elvaria.app.data.model

/**
 * Both lists default to empty when the object is built without them.
 */
data class AttendanceMonthly(
    val month: String? = null,
    val days: List<String> = emptyList(),
    val workers: List<AttendanceMonthlyWorker> = emptyList()
)
