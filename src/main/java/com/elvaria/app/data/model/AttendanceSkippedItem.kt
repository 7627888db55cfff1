/*
 * Gson-mapped worker entry whose id and name are both optional and stay null when missing from the
 * JSON.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

data class AttendanceSkippedItem(
    @SerializedName("workerId") val workerId: String? = null,
    @SerializedName("workerName") val workerName: String? = null
)
