/*
 * Describes an order whose status starts as "draft" and whose visa count is stored as a string,
 * defaulting to "0".
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class ContactOrder(
    val id: String, val title: String, val reason: String? = null, val content: String? = null,
    val date: String, val status: String = "draft", val locationPart: String? = null,
    val rawInput: String? = null, val creatorName: String? = null,
    @SerializedName("visaCount") val visaCount: String = "0",
)
