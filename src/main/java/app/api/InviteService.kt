package app.api

import app.model.PendingInvite
import app.subscription.ApiClient
import app.subscription.ApiEnvelope

/**
 * Lists, accepts and rejects invites. Invite ids are validated before each request,
 * and every response envelope is checked; failures surface as [ResponseException].
 */
class InviteService(val apiClient: ApiClient) {

    suspend fun acceptInvite(invite: PendingInvite) {
        val id = invite.id
        validateInviteId(id)
        // Non-direct invites go through the id-only endpoint, which validates the id again before
        // sending.
        if (!invite.isProject) {
            // Fall back to the id-only endpoint.
            acceptInviteById(id)
            return
        }
        val envelope = apiClient.acceptInvite(id)
        checkEnvelope(envelope, "接受邀请失败")
    }

    suspend fun acceptInviteById(id: String) {
        validateInviteId(id)
        val envelope = apiClient.acceptInviteById(id)
        checkEnvelope(envelope, "接受邀请失败")
    }

    suspend fun fetchInvites(): List<PendingInvite> {
        val envelope = apiClient.fetchInvites()
        checkEnvelope(envelope, "获取邀请失败")
        @Suppress("UNCHECKED_CAST")
        return envelope.data as List<PendingInvite>?
            ?: throw ResponseException(envelope.rawBody, "邀请数据格式错误", envelope.httpCode, 6)
    }

    suspend fun rejectInvite(invite: PendingInvite) {
        val id = invite.id
        validateInviteId(id)
        if (!invite.isProject) {
            // Fall back to the id-only endpoint.
            rejectInviteById(id)
            return
        }
        val envelope = apiClient.rejectInvite(id)
        checkEnvelope(envelope, "拒绝邀请失败")
    }

    suspend fun rejectInviteById(id: String) {
        validateInviteId(id)
        val envelope = apiClient.rejectInviteById(id)
        checkEnvelope(envelope, "拒绝邀请失败")
    }

    /**
     * Throws when an HTTP-OK response has no body or data, or when the envelope
     * reports failure (message, then error, then [fallback] as the text).
     */
    private fun checkEnvelope(envelope: ApiEnvelope<*>, fallback: String) {
        val body = envelope.rawBody
        // An HTTP-OK reply with a blank body or null payload is rejected as malformed before the
        // success flag is read, so it can never pass as success.
        if (envelope.isHttpOk && (body.isBlank() || envelope.data == null)) {
            throw ResponseException(body, envelope.httpCode, "邀请数据格式错误")
        }
        if (!envelope.isSuccess) {
            // Blank texts are skipped: a non-blank message wins, then a non-blank error, then the
            // caller's fallback.
            val message = envelope.message?.takeIf { !it.isBlank() }
                ?: envelope.error?.takeIf { !it.isBlank() }
                ?: fallback
            throw ResponseException(body, message, envelope.httpCode, 6)
        }
    }

    /** Invite ids must be non-blank and only contain ASCII letters, digits, '-' or '_'. */
    private fun validateInviteId(id: String) {
        // An empty id fails the isBlank check. Failures here throw IllegalArgumentException, not
        // ResponseException.
        require(
            !id.isBlank() &&
                id.all { it in 'a'..'z' || it in 'A'..'Z' || it in '0'..'9' || it == '-' || it == '_' }
        ) { "邀请标识无效" }
    }
}
