package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 访问令牌与刷新令牌
 */
data class TokenPair(
    @SerializedName("accessToken") val accessToken: String,
    @SerializedName("refreshToken") val refreshToken: String
)
