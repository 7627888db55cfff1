/*
 * Wraps the orders array; Kotlin construction defaults it to empty.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class OrdersResponse(
    @SerializedName("orders") val orders: List<OrderHistory> = emptyList(),
)
