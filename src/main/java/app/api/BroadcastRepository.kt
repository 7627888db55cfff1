/*
 * Wraps three broadcast calls on ApiClient and turns each ApiEnvelope into either its payload or a
 * thrown ResponseException. Fetching the inbox and updating the preference share extractData,
 * which needs both the HTTP flag and the body success flag plus non-null data. Marking as read
 * checks only the HTTP flag and returns nothing.
 */
package app.api

import app.subscription.ApiClient
import app.subscription.ApiEnvelope

class BroadcastRepository(private val apiClient: ApiClient) {

    suspend fun getBroadcastInbox(): Any? {
        val envelope = apiClient.fetchBroadcastInbox()
        return extractData(envelope, "Failed to get broadcast inbox")
    }

    suspend fun markBroadcastRead(broadcastId: String) {
        val envelope = apiClient.markBroadcastRead(broadcastId)
        // Only the HTTP status is checked here. A null body becomes an empty string, and a blank
        // or null body falls back to the fixed message.
        if (!envelope.isHttpOk) {
            val errorBody = envelope.errorBody
            throw ResponseException(
                errorBody ?: "",
                envelope.statusCode,
                errorBody?.takeIf { it.isNotBlank() } ?: "Failed to mark broadcast as read"
            )
        }
    }

    suspend fun setBroadcastPreference(serverEnabled: Boolean): Any? {
        val envelope = apiClient.updateBroadcastPreference(serverEnabled)
        return extractData(envelope, "Failed to set broadcast preference")
    }

    private fun extractData(envelope: ApiEnvelope<*>, fallback: String): Any {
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
        // A successful envelope with null data still throws, using the caller's fallback text.
        return envelope.data ?: run {
            val httpCode = envelope.statusCode
            val errorBody = envelope.rawBody
            throw ResponseException(errorBody,  fallback, httpCode)
        }
    }
}
