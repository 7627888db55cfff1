package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every count defaults to zero, but only the last four fields carry a SerializedName.
 */
data class OverviewStats(
    val logs: OverviewLogStats = OverviewLogStats(),
    val photos: Int = 0,
    @SerializedName("contactOrders") val contactOrders: Int = 0,
    @SerializedName("visaOrders") val visaOrders: Int = 0,
    @SerializedName("aiFiles") val aiFiles: Int = 0,
    @SerializedName("sgoSessions") val sgoSessions: Int = 0,
)
