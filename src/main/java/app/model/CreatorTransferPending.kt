/*
 * Serializable record with a required id; every other field, including both CreatorTransferUser
 * values, is nullable and defaults to null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class CreatorTransferPending(val id: String, val projectId: String? = null, val fromUserId:
    String? = null, val toUserId: String? = null, val status: String? = null, val fromUser:
    CreatorTransferUser? = null, val toUser: CreatorTransferUser? = null)
