/*
 * Holds a subscription's tier, trial, promo, pricing, feature, quota and team-seat details.
 */
package app.model

import kotlinx.serialization.Serializable

/**
 * Only tier and tierLabel are required. Every other property defaults to null or false, so input
 * that omits them still decodes into an instance.
 */
@Serializable
data class SubscriptionInfo(
    val tier: String,
    val tierLabel: String,
    val expireAt: String? = null,
    val isActive: Boolean = false,
    val trialClaimedAt: String? = null,
    val trialExpiresAt: String? = null,
    val isTrialActive: Boolean = false,
    val canClaimTrial: Boolean = false,
    val isFirstTime: Boolean = false,
    val registeredAt: String? = null,
    val prices: SubscriptionPrices? = null,
    val features: SubscriptionFeatures? = null,
    val quota: SubscriptionQuota? = null,
    val wechatShareRemaining: Int? = null,
    val promoTrial: PromoTrialInfo? = null,
    val membershipSource: String? = null,
    val isPoolOwner: Boolean = false,
    val teamSeat: TeamSeatSource? = null
)
