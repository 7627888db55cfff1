/*
 * Pairs a used count that defaults to 0 with a limit that stays null when absent.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class QuotaItem(
    @SerializedName("used") val used: Int = 0,
    @SerializedName("limit") val limit: Int? = null
)
