package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 单个工人的月度考勤记录。
 * Only id must be present. The other fields fall back to the shown defaults.
 */
@Serializable
@SerialName("com.elvaria.shared.model.AttendanceMonthlyWorker")
data class AttendanceMonthlyWorker(
    val id: String,
    val name: String = "",
    val trade: String? = null,
    val dailyWage: Double? = null,
    val records: Map<String, AttendanceMonthlyRecord> = emptyMap(),
) {
    companion object
}
