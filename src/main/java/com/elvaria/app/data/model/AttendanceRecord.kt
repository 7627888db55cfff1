/*
 * Describes one attendance entry for a worker, with each JSON key named explicitly through Gson
 * annotations.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only workerId and status must be passed to the constructor; every other field defaults to null,
 * and overtimeAmount holds whole numbers only.
 */
data class AttendanceRecord(
    val id: String? = null,
    @SerializedName("workerId") val workerId: String,
    val status: String,
    val date: String? = null,
    @SerializedName("workerName") val workerName: String? = null,
    val remark: String? = null,
    @SerializedName("recordedBy") val recordedBy: String? = null,
    @SerializedName("recorderName") val recorderName: String? = null,
    @SerializedName("overtimeType") val overtimeType: String? = null,
    @SerializedName("overtimeAmount") val overtimeAmount: Int? = null
)
