package app.model

import kotlinx.serialization.Serializable

/** 配额项 */
@Serializable
data class QuotaItem(val used: Int = 0, val limit: Int? = null)
