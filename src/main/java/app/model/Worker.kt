/*
 * Serializable worker profile; only id must be present, and the other fields default to an empty
 * name or null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class Worker(
    val id: String,
    val name: String = "",
    val trade: String? = null,
    val phone: String? = null,
    val dailyWage: Double? = null,
    val remark: String? = null,
)
