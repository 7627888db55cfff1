/*
 * A serializable record whose six fields are all nullable and default to null, so any of them may
 * be absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceMonthlyRecord(
    val id: String? = null,
    val status: String? = null,
    val remark: String? = null,
    val recordedBy: String? = null,
    val overtimeType: String? = null,
    val overtimeAmount: Int? = null,
)
