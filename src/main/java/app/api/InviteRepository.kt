/*
 * Binds an invite code and reads the caller's referral status through ApiClient, turning failures
 * into ResponseException. Both calls first pass the envelope through checkResponse. It takes the
 * message, then the error, then the caller's fallback as the exception text. Each call then casts
 * the data to the expected model and throws when the data is null.
 */
package app.api

import app.model.ReferralBindResult
import app.model.ReferralMe
import app.subscription.ApiClient
import app.subscription.ApiEnvelope

class InviteRepository(private val apiClient: ApiClient) {

    @Suppress("UNCHECKED_CAST")
    suspend fun bindInviteCode(code: String, bindSource: String): ReferralBindResult {
        val trimmed = code.trim()
        // The length is checked after trimming, so " ABC123 " counts as six characters. Any other
        // length throws a local 400 without calling the server.
        if (trimmed.length != 6) {
            val httpCode = 400
            val errorBody = ""
            throw ResponseException(errorBody, httpCode, "请输入 6 位邀请码")
        }
        val envelope = apiClient.bindReferral(trimmed, bindSource)
        checkResponse(envelope, "绑定失败")
        // A successful response that has no data is reported with the format-error text.
        return (envelope.data as ReferralBindResult?) ?: run {
            val httpCode = envelope.statusCode
            val errorBody = envelope.rawBody

            throw ResponseException(errorBody, "绑定结果格式错误", httpCode)

        }
    }

    @Suppress("UNCHECKED_CAST")
    suspend fun getInviteCodeStatus(): ReferralMe {
        val envelope = apiClient.fetchReferralMe()
        checkResponse(envelope, "获取邀请码状态失败")
        return (envelope.data as ReferralMe?) ?: run {
            val httpCode = envelope.statusCode
            val errorBody = envelope.rawBody
            throw ResponseException(errorBody,"邀请码状态格式错误", httpCode)
        }
    }

    private fun checkResponse(envelope: ApiEnvelope<*>, fallback: String) {
        if (!envelope.isHttpOk || !envelope.isSuccess) {
            val httpCode = envelope.statusCode
            val errorBody = envelope.rawBody
            throw ResponseException(
                errorBody,
                envelope.message?.takeIf { it.isNotBlank() }
                    ?: envelope.error?.takeIf { it.isNotBlank() }
                    ?: fallback, httpCode
            )
        }
    }
}
