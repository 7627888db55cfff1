/*
 * Holds counts from an attendance save; every field defaults to null, so absent keys decode.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceSaveResult(
    val created: Int? = null,
    val updated: Int? = null,
    val applied: Int? = null,
    val total: Int? = null,
    val skipped: List<AttendanceSkippedItem>? = null,
)
