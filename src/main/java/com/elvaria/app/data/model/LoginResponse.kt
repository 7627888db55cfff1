/*
 * Login result carrying the user, a token pair and optional restore and merge message fields.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only user and tokens lack defaults; the other fields are nullable.
 */
data class LoginResponse(
    val user: User,
    @SerializedName("tokens") val tokens: TokenPair,
    /** 登录命中回收站并已恢复 */
    @SerializedName("restoredFromDelete") val restoredFromDelete: Boolean? = null,
    @SerializedName("restoreMessage") val restoreMessage: String? = null,
    @SerializedName("mergeMessage") val mergeMessage: String? = null,
)
