/*
 * Holds worker fields to send; name and trade are required.
 */
package com.elvaria.app.data.model

data class WorkerRequest(
    val name: String,
    val trade: String,
    val phone: String? = null,
    val dailyWage: Long? = null,
    val remark: String? = null
)
