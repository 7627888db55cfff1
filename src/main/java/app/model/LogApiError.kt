package app.model

import kotlinx.serialization.Serializable

/** 接口错误返回体 */
@Serializable data class LogApiError(
    val success: Boolean? = null, val error: String? = null, val code: String? = null,
    val message: String? = null, val trashLogId: String? = null, val logType: String? = null,
    val logDate: String? = null, val needUpgrade: Boolean? = null, val needPhoneBind: Boolean? = null
)
