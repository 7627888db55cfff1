package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * 用户模型
 */
data class User(
    val id: String,
    val username: String,
    val phone: String? = null,
    val displayName: String? = null,
    val usernameSetAt: String? = null,
    val displayNameSetAt: String? = null,
    val role: String? = null,
    val companyName: String? = null,
    @SerializedName("aiGuideDismissed") val aiGuideDismissed: Boolean? = null,
    val avatar: String? = null,
    @SerializedName("deleteVerifyMethods") val deleteVerifyMethods: List<String>? = null
)
