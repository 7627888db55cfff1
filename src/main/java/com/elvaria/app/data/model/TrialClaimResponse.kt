package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 领取试用响应
 */
data class TrialClaimResponse(
    @SerializedName("trialExpiresAt") val trialExpiresAt: String
)
