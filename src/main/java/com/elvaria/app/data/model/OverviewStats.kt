package com.elvaria.app.data.model

import d6.b_2

/**
 * Every count defaults to zero, but only the last four fields carry a b_2 name.
 */
data class OverviewStats(
    val logs: OverviewLogStats = OverviewLogStats(),
    val photos: Int = 0,
    @b_2("contactOrders") val contactOrders: Int = 0,
    @b_2("visaOrders") val visaOrders: Int = 0,
    @b_2("aiFiles") val aiFiles: Int = 0,
    @b_2("sgoSessions") val sgoSessions: Int = 0,
)
