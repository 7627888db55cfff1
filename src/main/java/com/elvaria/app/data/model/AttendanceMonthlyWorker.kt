/*
 * Groups one worker's attendance entries in a map with string keys; when no records are given, the
 * map defaults to empty.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class AttendanceMonthlyWorker(
    val id: String,
    val name: String = "",
    val trade: String? = null,
    @SerializedName("dailyWage") val dailyWage: Double? = null,
    val records: Map<String, AttendanceMonthlyRecord> = emptyMap()
)
