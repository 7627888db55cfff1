/*
 * Holds a month string plus generate and download QuotaItem entries, and every field may be null.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class SubscriptionQuota(
    @SerializedName("month") val month: String? = null,
    @SerializedName("generate") val generate: QuotaItem? = null,
    @SerializedName("download") val download: QuotaItem? = null
)
