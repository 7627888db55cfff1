/*
 * Holds one worker record as read through Gson.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id lacks a default, so every other field may be omitted when constructing.
 */
data class Worker(
    val id: String,
    val name: String = "",
    val trade: String? = null,
    val phone: String? = null,
    @SerializedName("dailyWage")
    val dailyWage: Double? = null,
    val remark: String? = null
)
