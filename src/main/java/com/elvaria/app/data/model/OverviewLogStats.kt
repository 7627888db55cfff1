/*
 * Log counts by kind plus a total, each defaulting to zero.
 */
package com.elvaria.app.data.model

data class OverviewLogStats(
    val total: Int = 0,
    val construction: Int = 0,
    val supervision: Int = 0,
    val safety: Int = 0,
)
