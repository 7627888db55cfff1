package app.model

import kotlinx.serialization.Serializable

/**
 * 考勤记录实体
 *
 * @param id 记录 ID
 * @param workerId 工人 ID
 * @param workerName 工人名称
 * @param date 日期
 * @param status 考勤状态
 * @param remark 备注
 * @param recordedBy 打卡人 ID
 * @param recorderName 打卡人名称
 * @param overtimeType 加班类型
 * @param overtimeAmount 加班金额
 */
@Serializable
data class AttendanceRecord(
    val id: String? = null,
    val workerId: String,
    val status: String,
    val date: String? = null,
    val workerName: String? = null,
    val remark: String? = null,
    val recordedBy: String? = null,
    val recorderName: String? = null,
    val overtimeType: String? = null,
    val overtimeAmount: Int? = null,
)
