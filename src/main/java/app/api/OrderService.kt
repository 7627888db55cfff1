/*
 * Routes order operations for a given orderType through ApiClient and hands each result to a
 * WatermarkLoader helper, along with a failure message for that operation. Create, list, update
 * and single fetch return whatever requireResult yields. Delete checks the envelope itself and
 * throws the value built by toDisplayInfo. Export returns the raw response once checkResponse has
 * returned without throwing.
 */
package app.api

import app.subscription.ApiClient
import app.subscription.RawResponse
import app.watermark.WatermarkLoader
import kotlinx.serialization.json.JsonElement

class OrderService(@JvmField val apiClient: ApiClient) {
    suspend fun createOrder(orderType: String, body: Map<String, Any>): JsonElement? {
        return WatermarkLoader.requireResult(apiClient.fetchContactOrders(orderType, body), "Failed to create order")
    }

    suspend fun getOrders(orderType: String): JsonElement? {
        return WatermarkLoader.requireResult(apiClient.loadContactOrders(orderType), "Failed to get orders")
    }

    suspend fun updateOrder(orderType: String, orderId: String, body: Map<String, Any>): JsonElement? {
        return WatermarkLoader.requireResult(apiClient.updateContactOrder(orderType, orderId, body), "Failed to update order")
    }

    suspend fun deleteOrder(orderType: String, orderId: String) {
        val envelope = apiClient.loadContactOrder(orderType, orderId)
        // A successful delete must also come back with a non-blank body.
        if (!envelope.isHttpOk || envelope.rawBody.isBlank() || !envelope.isSuccess) {
            throw WatermarkLoader.toDisplayInfo(envelope, "Failed to delete order")
        }
    }

    suspend fun getOrder(orderType: String, orderId: String): JsonElement? {
        return WatermarkLoader.requireResult(apiClient.fetchContactOrder(orderType, orderId), "Failed to get order")
    }

    suspend fun exportOrder(orderType: String, orderId: String): RawResponse {
        // The caller gets this RawResponse object itself rather than parsed JSON, so the export
        // content is passed back as received.
        val response = apiClient.exportContactOrders(orderType, orderId)
        WatermarkLoader.checkResponse(response, "Failed to export order")
        return response
    }
}
