/*
 * Holds three integer counters keyed totalLogs, aiGenerated and pendingTodos, each given a Kotlin
 * default of zero.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class StatsSummary(
    @SerializedName("totalLogs") val totalLogs: Int = 0,
    @SerializedName("aiGenerated") val aiGenerated: Int = 0,
    @SerializedName("pendingTodos") val pendingTodos: Int = 0,
)
