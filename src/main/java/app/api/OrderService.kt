package app.api

import app.subscription.ApiClient
import app.subscription.RawResponse
import json.JsonElement
import orders.OrderCalls
import results.requireResult
import results.toError
import results.verifyResponse

class OrderService(@JvmField val apiClient: ApiClient) {
    /**
     * Any failure is raised through requireResult with the given message; the result stays
     * nullable.
     */
    suspend fun createOrder(orderType: String, body: Map<String, Any>): JsonElement? {
        return OrderCalls.fetchContactOrders(apiClient, orderType, body).requireResult("Failed to create order")
    }

    suspend fun getOrders(orderType: String): JsonElement? {
        return OrderCalls.loadContactOrders(apiClient, orderType).requireResult("Failed to get orders")
    }

    suspend fun updateOrder(orderType: String, orderId: String, body: Map<String, Any>): JsonElement? {
        return OrderCalls.updateContactOrder(apiClient, orderType, orderId, body).requireResult("Failed to update order")
    }

    /**
     * Returns nothing; a deleted order counts only if the envelope is valid, successful and has a
     * non-blank body.
     */
    suspend fun deleteOrder(orderType: String, orderId: String) {
        val envelope = OrderCalls.loadContactOrder(apiClient, orderType, orderId)
        // A successful delete must also come back with a non-blank body.
        if (!envelope.isValid || envelope.rawBody.isBlank() || !envelope.isSuccess) {
            throw envelope.toError("Failed to delete order")
        }
    }

    suspend fun getOrder(orderType: String, orderId: String): JsonElement? {
        return OrderCalls.fetchContactOrder(apiClient, orderType, orderId).requireResult("Failed to get order")
    }

    /**
     * Hands back the raw response rather than parsed JSON, and only after verifyResponse has
     * checked it.
     */
    suspend fun exportOrder(orderType: String, orderId: String): RawResponse {
        val response = OrderCalls.exportContactOrders(apiClient, orderType, orderId)
        response.verifyResponse("Failed to export order")
        return response
    }
}
