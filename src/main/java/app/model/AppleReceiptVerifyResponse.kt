/*
 * Holds a receipt check reply in which either field may be absent and then stays null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AppleReceiptVerifyResponse(
    val membershipExpiry: String? = null,
    val plan: String? = null,
)
