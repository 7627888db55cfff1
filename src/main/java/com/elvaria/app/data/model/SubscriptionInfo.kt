package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 订阅信息
 */
data class SubscriptionInfo(
    val tier: String,
    @SerializedName("tierLabel") val tierLabel: String,
    @SerializedName("expireAt") val expireAt: String? = null,
    @SerializedName("isActive") val isActive: Boolean = false,
    @SerializedName("trialClaimedAt") val trialClaimedAt: String? = null,
    @SerializedName("trialExpiresAt") val trialExpiresAt: String? = null,
    @SerializedName("isTrialActive") val isTrialActive: Boolean = false,
    @SerializedName("canClaimTrial") val canClaimTrial: Boolean = false,
    @SerializedName("isFirstTime") val isFirstTime: Boolean = false,
    @SerializedName("prices") val prices: SubscriptionPrices? = null,
    @SerializedName("features") val features: SubscriptionFeatures? = null,
    @SerializedName("quota") val quota: SubscriptionQuota? = null,
    @SerializedName("wechatShareRemaining") val wechatShareRemaining: Int? = null
)
