package com.elvaria.app.data.model

import d6.b_2

/**
 * orders falls back to an empty list when not supplied, so it is never null.
 */
data class OrdersResponse(
    @b_2("orders") val orders: List<OrderHistory> = emptyList(),
)
