/*
 * Generic response envelope: success is the only required field, data carries the typed payload,
 * and the other nullable flags and counters default to null.
 */
package app.model

import kotlinx.serialization.Serializable

/**
 * Every field except success has a default, so decoding accepts input that carries only success.
 */
@Serializable
data class ApiResponse<T>(
    val success: Boolean,
    val data: T? = null,
    val error: String? = null,
    val message: String? = null,
    val registerSmsLocked: Boolean? = null,
    val registerSmsRemaining: Int? = null,
    val lockRemainingMs: Long? = null,
    val lockExpiresAt: String? = null,
    val requireSms: Boolean? = null,
    val userId: String? = null,
    val phone: String? = null,
    val noPhone: Boolean? = null,
    val locked: Boolean? = null,
    val smsRemaining: Int? = null,
    val needUpgrade: Boolean? = null,
    val needPhoneBind: Boolean? = null,
    val needWechatReplace: Boolean? = null
)
