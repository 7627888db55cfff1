/*
 * Wraps the notification calls of ApiClient so that each one either returns normally or throws
 * ResponseException. Every method first passes its envelope to checkResponse, which returns only
 * when both the HTTP status and the envelope's success flag are good. getNotifications also
 * requires a non-null data payload before returning it.
 */
package app.api

import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import kotlinx.serialization.json.JsonElement

class NotificationService(@JvmField val apiClient: ApiClient) {
    suspend fun getNotifications(): JsonElement {
        val envelope = apiClient.getNotifications()

        checkResponse(envelope, "Failed to get notifications")

        // An envelope that reports success but carries no data still fails here, with the fallback
        // text and the same final argument 7 used on the failure path.
        return envelope.data ?: throw ResponseException(envelope.rawBody, "Failed to get notifications", envelope.statusCode, 7)
    }

    suspend fun markNotificationsRead() {
        val envelope = apiClient.markNotificationsRead()
        checkResponse(envelope, "Failed to mark notifications as read")
    }

    suspend fun markNotificationRead(notificationId: String) {
        val envelope = apiClient.markNotificationRead(notificationId)
        checkResponse(envelope, "Failed to mark notification as read")
    }

    suspend fun deleteNotification(notificationId: String) {
        val envelope = apiClient.deleteNotification(notificationId)
        checkResponse(envelope, "Failed to delete notification")
    }

    companion object {
        /**
         * Throws a [ResponseException] unless the envelope reports success, preferring the
         * server's message, then its error text, over [fallbackMessage].
         */
        @JvmStatic
        fun checkResponse(envelope: ApiEnvelope<*>, fallbackMessage: String) {
            if (envelope.isHttpOk && envelope.isSuccess) {
                return
            }
            val statusCode = envelope.statusCode
            val rawBody = envelope.rawBody
            // Blank strings count as absent. A message of "  " with error "timeout" yields
            // "timeout", and if both are blank, fallbackMessage is used.
            val message = envelope.message?.takeIf { it.isNotBlank() }
                ?: envelope.error?.takeIf { it.isNotBlank() }
                ?: fallbackMessage
            throw ResponseException(rawBody, message, statusCode, 7)
        }
    }
}
