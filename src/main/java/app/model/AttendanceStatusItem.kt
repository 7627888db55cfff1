/*
 * Serializable attendance entry: workerId and status required, overtime fields optional.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AttendanceStatusItem(
    val workerId: String,
    val status: String,
    val overtimeType: String? = null,
    val overtimeAmount: Int? = null
)
