package app.model

import kotlinx.serialization.Serializable

/** The paid orders of the account (subscription/orders). */
@Serializable
data class OrdersResponse(val orders: List<OrderHistory> = emptyList())
