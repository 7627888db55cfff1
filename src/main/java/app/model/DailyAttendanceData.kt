package app.model

import kotlinx.serialization.Serializable

/** 日考勤数据（records 数组） */
@Serializable
data class DailyAttendanceData(
    val date: String? = null,
    val records: List<AttendanceRecord> = emptyList()
)
