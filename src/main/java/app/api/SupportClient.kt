package app.api

import endpoints.ApiCalls
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import upload.CoroutineScopeFactory

class SupportClient(private val apiClient: ApiClient) {

    /**
     * Checks status only, unlike requireBody, so a successful close with null data does not throw.
     */
    suspend fun closeSession(sessionId: String) {
        val envelope = ApiCalls.closeSession(apiClient, sessionId)
        // Same failure rule and message fallback as requireBody.
        if (!envelope.isHttpOk || !envelope.isSuccess) {
            throw ResponseException(
                rawBody = envelope.rawBody,
                message = envelope.message?.let { if (it.isBlank()) null else it }
                    ?: envelope.error?.let { if (it.isBlank()) null else it }
                    ?: "Failed to close support session",
                httpCode = envelope.statusCode,
            )
        }
    }

    suspend fun getSupportMessage(sessionId: String): String {
        val envelope = ApiCalls.getSupportMessages(apiClient, sessionId)
        return requireBody(envelope, "Failed to get support messages").toString()
    }

    suspend fun getSupportSessions(): List<String> {
        val envelope = ApiCalls.getSupportSessions(apiClient)
        // Data that is not iterable fails this cast with ClassCastException.
        val data = requireBody(envelope, "Failed to get support sessions") as Iterable<*>
        return data.map { it.toString() }
    }

    suspend fun sendSupportMedia(msgType: String, mediaUrl: String, durationSec: Int?, sessionId: String?): String {
        val metadata = mutableMapOf(
            "msgType" to ee.p_2.b(msgType),
            "mediaUrl" to ee.p_2.b(mediaUrl),
        )
        // A null sessionId omits the key instead of sending null.
        if (sessionId != null) {
            metadata["sessionId"] = ee.p_2.b(sessionId)
        }
        // duration is sent only for voice messages; durationSec is ignored for every other
        // msgType.
        if (msgType == "voice" && durationSec != null) {
            metadata["duration"] = ee.p_2.a(durationSec)
        }
        val envelope = ApiCalls.sendMessage(apiClient, metadata)
        return requireBody(envelope, "Failed to send support media").toString()
    }

    suspend fun sendSupportMessage(message: String, sessionId: String?): String {
        val body = mutableMapOf(
            "message" to ee.p_2.b(message),
        )
        if (sessionId != null) {
            body["sessionId"] = ee.p_2.b(sessionId)
        }
        val envelope = ApiCalls.sendMessage(apiClient, body)
        return requireBody(envelope, "Failed to send support message").toString()
    }

    suspend fun uploadSupportMedia(bytes: ByteArray, fileName: String, msgType: String): String {
        val envelope = CoroutineScopeFactory.uploadMedia(apiClient, fileName, msgType, bytes)
        return requireBody(envelope, "Failed to upload support media").toString()
    }

    private fun requireBody(envelope: ApiEnvelope, defaultMessage: String): Any {
        // A 200 response with isSuccess false still throws. Blank message or error strings count
        // as absent, so the fallback order is message, error, then defaultMessage.
        if (!envelope.isHttpOk || !envelope.isSuccess) {
            throw ResponseException(
                rawBody = envelope.rawBody,
                message = envelope.message?.let { if (it.isBlank()) null else it }
                    ?: envelope.error?.let { if (it.isBlank()) null else it }
                    ?: defaultMessage,
                httpCode = envelope.statusCode,
            )
        }
        // A successful envelope with null data also throws, carrying only defaultMessage.
        return envelope.data
            ?: throw ResponseException(
                rawBody = envelope.rawBody,
                message = defaultMessage,
                httpCode = envelope.statusCode,
            )
    }
}
