/*
 * A serializable quota in which month, generate and download are all optional and null by default.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class SubscriptionQuota(
    val month: String? = null,
    val generate: QuotaItem? = null,
    val download: QuotaItem? = null,
)
