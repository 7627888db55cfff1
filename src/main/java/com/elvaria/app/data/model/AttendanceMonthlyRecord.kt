/*
 * Holds one attendance entry stored in a monthly worker's records map; every field is nullable and
 * defaults to null when absent.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class AttendanceMonthlyRecord(
    val id: String? = null,
    val status: String? = null,
    val remark: String? = null,
    @SerializedName("recordedBy") val recordedBy: String? = null,
    @SerializedName("overtimeType") val overtimeType: String? = null,
    @SerializedName("overtimeAmount") val overtimeAmount: Int? = null
)
