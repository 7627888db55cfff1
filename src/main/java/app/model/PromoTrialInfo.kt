/*
 * Serializable promotion trial state in which defaults fill any field missing from input, and a
 * derived flag decides whether claiming is offered.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class PromoTrialInfo(
    val campaignCode: String = "ningguo_opening_30d",
    val title: String? = null,
    val days: Int = 30,
    val enabled: Boolean = false,
    val canClaim: Boolean = false,
    val claimedAt: String? = null,
    val trialExpiresAt: String? = null,
    val remainingDays: Int? = null,
    val reason: String? = null,
) {
    /**
     * A default instance is never claimable because enabled defaults to false; with enabled and
     * canClaim true, a non-null claimedAt still gives false.
     */
    val isClaimable: Boolean
        get() = enabled && canClaim && claimedAt == null && reason != "already_claimed"
}
