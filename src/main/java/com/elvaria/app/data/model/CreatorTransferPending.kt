/*
 * Describes a transfer between two users within a project, keeping both the raw user ids and
 * optional nested user objects.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Only id is required; status is a free-form string.
 */
data class CreatorTransferPending(
    val id: String,
    @SerializedName("projectId") val projectId: String? = null,
    @SerializedName("fromUserId") val fromUserId: String? = null,
    @SerializedName("toUserId") val toUserId: String? = null,
    val status: String? = null,
    @SerializedName("fromUser") val fromUser: CreatorTransferUser? = null,
    @SerializedName("toUser") val toUser: CreatorTransferUser? = null
)
