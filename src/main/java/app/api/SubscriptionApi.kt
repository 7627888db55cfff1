/*
 * Turns subscription-related ApiClient calls into plain results or exceptions. Each public method
 * makes one suspending ApiClient call and passes the returned ApiEnvelope to the private unwrap
 * extension, along with its own fallback message. unwrap throws an ApiCallException from
 * buildError when the HTTP check or success flag fails or when data is null. getOrders and
 * getSubscriptionPlans also cast the unwrapped data to a model type and return a single field of
 * it.
 */
package app.api

import app.model.OrdersResponse
import app.model.SubscriptionPlansData
import app.subscription.ApiClient
import app.subscription.ApiEnvelope

class SubscriptionApi(
    private val apiClient: ApiClient
) {
    suspend fun claimPromoTrial(): Any {
        val envelope = apiClient.claimPromoTrial()
        return envelope.unwrap("Failed to claim promo trial")
    }

    suspend fun claimTrial(): Any {
        val envelope = apiClient.claimTrial()
        return envelope.unwrap("Failed to claim trial")
    }

    /**
     * If the data is not an OrdersResponse, this throws ClassCastException rather than
     * ApiCallException.
     */
    suspend fun getOrders(): Any? {
        val envelope = apiClient.loadOrderSubscription()
        return (envelope.unwrap("Failed to get orders") as OrdersResponse).orders
    }

    suspend fun getPromoTrial(): Any {
        val envelope = apiClient.activatePromoTrial()
        return envelope.unwrap("Failed to get promo trial")
    }

    suspend fun getSubscriptionInfo(): Any {
        val envelope = apiClient.loadSubscriptionInfo()
        return envelope.unwrap("Failed to get subscription info")
    }

    suspend fun getSubscriptionOrderStatus(orderId: String): Any {
        val envelope = apiClient.querySubscription(orderId)
        return envelope.unwrap("Failed to get subscription order status")
    }

    suspend fun getSubscriptionPlans(): Any? {
        val envelope = apiClient.loadPlans()
        return (envelope.unwrap("Failed to get subscription plans") as SubscriptionPlansData).teamPlans
    }

    suspend fun verifyAppleReceipt(
        receipt: String,
        productId: String,
        amount: String,
        currency: String,
        googlePlayPrice: String
    ): Any {
        val envelope = apiClient.verifyAppleReceipt(receipt, productId, amount, currency, googlePlayPrice)
        return envelope.unwrap("Failed to verify Apple receipt")
    }

    private companion object {
        // Prefers the server's message, then its error field, then the given fallback.
        fun ApiEnvelope<*>.buildError(message: String): ApiCallException =
            ApiCallException(
                rawBody = rawBody,
                httpCode = statusCode,
                message = this.message
                    ?.takeIf { it.isNotBlank() }
                    ?: error?.takeIf { it.isNotBlank() }
                    ?: message
            )

        fun ApiEnvelope<*>.unwrap(message: String): Any {
            if (!isHttpOk || !isSuccess) {
                throw buildError(message)
            }
            // This is checked after both flags pass, so an envelope with HTTP OK and success true
            // but null data still fails, using the same error builder.
            return data ?: throw buildError(message)
        }
    }
}
