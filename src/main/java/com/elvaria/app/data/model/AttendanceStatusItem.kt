/*
 * Gson-mapped per-worker status record: the id and status are declared non-null, while the
 * overtime type and amount are optional and default to null.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class AttendanceStatusItem(
    @SerializedName("workerId") val workerId: String,
    val status: String,
    @SerializedName("overtimeType") val overtimeType: String? = null,
    @SerializedName("overtimeAmount") val overtimeAmount: Int? = null
)
