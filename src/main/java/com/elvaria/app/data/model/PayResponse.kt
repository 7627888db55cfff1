package com.elvaria.app.data.model

import d6.b_2

// ── Payment ──

data class PayResponse(
    @b_2("orderString") val orderString: String,
)
