package app.model

import kotlinx.serialization.Serializable

/**
 * Only id must be present. The other fields fall back to the shown defaults.
 */
@Serializable
data class AttendanceMonthlyWorker(val id: String, val name: String = "", val trade: String? = null, val dailyWage: Double? = null, val records: Map<String, AttendanceMonthlyRecord> = emptyMap()) {
    companion object
}
