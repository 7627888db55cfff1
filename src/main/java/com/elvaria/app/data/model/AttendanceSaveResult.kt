/*
 * Holds optional integer counts and a list of skipped items, all defaulting to null.
 */
package com.elvaria.app.data.model

data class AttendanceSaveResult(
    val created: Int? = null,
    val updated: Int? = null,
    val applied: Int? = null,
    val total: Int? = null,
    val skipped: List<AttendanceSkippedItem>? = null
)
