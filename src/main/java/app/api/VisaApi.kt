/*
 * Runs contact-scoped visa-order operations through ApiClient and hands every result check to
 * WatermarkLoader. Create and update parse the caller's JSON string into an object before sending.
 * The two get methods return whatever requireResult yields. Delete returns nothing, and export
 * returns the raw response unchanged after checkResponse has seen it.
 */
package app.api

import app.subscription.ApiClient
import app.subscription.RawResponse
import app.watermark.WatermarkLoader
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject

class VisaApi(
    private val apiClient: ApiClient
) {
    suspend fun createVisaOrder(contactId: String, body: String): Any {
        // Malformed text or a JSON element that is not an object, such as an array, throws here
        // before any request is made.
        val requestJson = Json.parseToJsonElement(body).jsonObject
        val envelope = apiClient.submitVisaOrder(contactId, requestJson)
        return WatermarkLoader.requireResult(envelope, "Failed to create visa order")
    }

    suspend fun deleteVisaOrder(contactId: String, orderId: String) {
        val envelope = apiClient.fetchVisaOrder2(contactId, orderId)
        // Delete counts as failed when the HTTP check fails, the body is blank, or the success
        // flag is false, and it throws whatever toDisplayInfo builds.
        if (!envelope.isHttpOk || envelope.rawBody.isBlank() || !envelope.isSuccess) {
            throw WatermarkLoader.toDisplayInfo(envelope, "Failed to delete visa order")
        }
    }

    suspend fun exportVisaOrder(contactId: String, orderId: String): RawResponse {
        val response = apiClient.exportVisaOrder(contactId, orderId)
        WatermarkLoader.checkResponse(response, "Failed to export visa order")
        return response
    }

    suspend fun getVisaOrder(contactId: String, orderId: String): Any {
        val envelope = apiClient.fetchVisaOrder(contactId, orderId)
        return WatermarkLoader.requireResult(envelope, "Failed to get visa order")
    }

    suspend fun getVisaOrders(contactId: String): Any {
        val envelope = apiClient.fetchVisaOrders(contactId)
        return WatermarkLoader.requireResult(envelope, "Failed to get visa orders")
    }

    suspend fun updateVisaOrder(contactId: String, orderId: String, body: String): Any {
        val requestJson = Json.parseToJsonElement(body).jsonObject
        val envelope = apiClient.updateVisaOrder(contactId, orderId, requestJson)
        return WatermarkLoader.requireResult(envelope, "Failed to update visa order")
    }
}
