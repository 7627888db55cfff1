/*
 * Serializable seat state whose fields all have defaults, so an empty input decodes to status
 * "none" and all other fields null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class MemberSeatInfo(
    val status: String = "none",
    val planId: String? = null,
    val tier: String? = null,
    val lockRemainingDays: Int? = null,
    val cooldownRemainingDays: Int? = null,
    val expiresAt: String? = null,
) {
    companion object
}
