/*
 * Holds a promo trial claim result; every field has a default, so any may be absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class PromoTrialClaimResponse(
    val campaignCode: String = "ningguo_opening_30d",
    val claimedAt: String? = null,
    val trialExpiresAt: String? = null,
    val remainingDays: Int? = null,
    val effectiveTier: String? = null,
)
