/*
 * Request body with a required name and trade. Phone, a Long daily wage and remark default to
 * null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class WorkerRequest(
    val name: String,
    val trade: String,
    val phone: String? = null,
    val dailyWage: Long? = null,
    val remark: String? = null,
)
