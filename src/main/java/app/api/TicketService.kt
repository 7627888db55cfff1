/*
 * Creates and lists tickets through ApiClient, turning failed envelopes into ResponseException
 * with 5 as the final argument. Listing tries getTickets first and falls back to retryTickets when
 * that call fails or has no data. Only a failure of the second call is reported, and each ticket
 * element is returned as its JSON text.
 */
package app.api

import app.subscription.ApiClient
import kotlinx.serialization.json.JsonElement

class TicketService(@JvmField val apiClient: ApiClient) {

    suspend fun createTicket(title: String, description: String, category: String, source: String) {
        val envelope = apiClient.createTicket(mapOf("title" to title, "description" to description, "category" to category, "source" to source))
        if (!envelope.isHttpOk || !envelope.isSuccess) {
            // Message precedence is a non-blank message, then a non-blank error, then the fixed
            // text.
            throw ResponseException(envelope.rawBody, envelope.message?.takeIf { it.isNotBlank() } ?: envelope.error?.takeIf { it.isNotBlank() } ?: "Failed to create ticket", envelope.statusCode, 5)
        }
    }

    suspend fun getTickets(): List<String> {
        val tryOne = apiClient.getTickets()
        val tryOneList: List<JsonElement>? = tryOne.data
        if (tryOne.isHttpOk && tryOne.isSuccess && tryOneList != null) {
            // toString on a JsonElement gives its JSON form, so each object ticket comes back as a
            // JSON string.
            return tryOneList.map { it.toString() }
        }
        // The first request failed or returned no list: ask the fallback endpoint.
        val envelope = apiClient.retryTickets()
        val statusCode = envelope.statusCode
        val rawBody = envelope.rawBody

        if (envelope.isHttpOk && envelope.isSuccess) {
            val data = envelope.data ?: throw ResponseException(rawBody, "Failed to get tickets", statusCode, 5)
            return data.map { it.toString() }
        } else {
            throw ResponseException(rawBody, envelope.message?.takeIf { it.isNotBlank() } ?: envelope.error?.takeIf { it.isNotBlank() } ?: "Failed to get tickets", statusCode, 5)
        }
    }
}
