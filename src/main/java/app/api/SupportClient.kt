/*
 * Wraps ApiClient's support-chat calls, turning each returned envelope into a string result or a
 * thrown ResponseException. Every call uses the same failure rule: a non-OK HTTP status or an
 * unsuccessful envelope throws. The error message is the envelope's message, then its error, then
 * a fixed default, skipping null or blank ones. Data-returning calls go through requireBody and
 * stringify its result, while session listing stringifies each element.
 */
package app.api

import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import kotlinx.serialization.json.JsonPrimitive

class SupportClient(private val apiClient: ApiClient) {

    /**
     * Unlike the other calls, success here needs no data, so only the status check from
     * requireBody is repeated.
     */
    suspend fun closeSession(sessionId: String) {
        val envelope = apiClient.closeSession(sessionId)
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
        val envelope = apiClient.getSupportMessages(sessionId)
        return requireBody(envelope, "Failed to get support messages").toString()
    }

    suspend fun getSupportSessions(): List<String> {
        val envelope = apiClient.getSupportSessions()
        // The cast throws ClassCastException if data is not an Iterable, such as a single object,
        // and each element is stringified as is.
        val data = requireBody(envelope, "Failed to get support sessions") as Iterable<*>
        return data.map { it.toString() }
    }

    suspend fun sendSupportMedia(msgType: String, mediaUrl: String, durationSec: Int?, sessionId: String?): String {
        val metadata = mutableMapOf(
            "msgType" to JsonPrimitive(msgType),
            "mediaUrl" to JsonPrimitive(mediaUrl),
        )
        // A null sessionId leaves the key out instead of sending a JSON null.
        if (sessionId != null) {
            metadata["sessionId"] = JsonPrimitive(sessionId)
        }
        // Duration is sent only for "voice", so any other msgType or a null duration omits the
        // key.
        if (msgType == "voice" && durationSec != null) {
            metadata["duration"] = JsonPrimitive(durationSec)
        }
        val envelope = apiClient.sendMessage(metadata)
        return requireBody(envelope, "Failed to send support media").toString()
    }

    suspend fun sendSupportMessage(message: String, sessionId: String?): String {
        val body = mutableMapOf(
            "message" to JsonPrimitive(message),
        )
        if (sessionId != null) {
            body["sessionId"] = JsonPrimitive(sessionId)
        }
        val envelope = apiClient.sendMessage(body)
        return requireBody(envelope, "Failed to send support message").toString()
    }

    suspend fun uploadSupportMedia(bytes: ByteArray, fileName: String, msgType: String): String {
        val envelope = apiClient.uploadMedia(fileName, msgType, bytes)
        return requireBody(envelope, "Failed to upload support media").toString()
    }

    /**
     * Fails first on HTTP or envelope failure, then on null data, whose exception uses only the
     * default message, not the envelope's.
     */
    private fun requireBody(envelope: ApiEnvelope<*>, defaultMessage: String): Any {
        if (!envelope.isHttpOk || !envelope.isSuccess) {
            throw ResponseException(
                rawBody = envelope.rawBody,
                message = envelope.message?.let { if (it.isBlank()) null else it }
                    ?: envelope.error?.let { if (it.isBlank()) null else it }
                    ?: defaultMessage,
                httpCode = envelope.statusCode,
            )
        }
        return envelope.data
            ?: throw ResponseException(
                rawBody = envelope.rawBody,
                message = defaultMessage,
                httpCode = envelope.statusCode,
            )
    }
}
