package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

// ── Payment ──

data class PayResponse(
    @SerializedName("orderString") val orderString: String,
)
