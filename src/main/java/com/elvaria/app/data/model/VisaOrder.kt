package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Visa 签证订单
 */
data class VisaOrder(
    val id: String,
    val title: String,
    val reason: String? = null,
    val content: String? = null,
    val date: String,
    val status: String = "draft",
    @SerializedName("contactOrderId") val contactOrderId: String? = null,
    @SerializedName("contactOrderTitle") val contactOrderTitle: String? = null,
    @SerializedName("locationPart") val locationPart: String? = null,
    @SerializedName("quantities") val quantities: List<QuantityItem>? = null,
    val creatorName: String? = null
)
