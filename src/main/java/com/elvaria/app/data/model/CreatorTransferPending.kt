package com.elvaria.app.data.model

import d6.b_2

/**
 * Only id is required; ids and nested users are nullable independently, never cross-checked.
 */
data class CreatorTransferPending(
    val id: String,
    @b_2("projectId") val projectId: String? = null,
    @b_2("fromUserId") val fromUserId: String? = null,
    @b_2("toUserId") val toUserId: String? = null,
    val status: String? = null,
    @b_2("fromUser") val fromUser: CreatorTransferUser? = null,
    @b_2("toUser") val toUser: CreatorTransferUser? = null
)
