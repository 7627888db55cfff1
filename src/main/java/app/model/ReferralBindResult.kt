/*
 * Serializable result of a referral bind in which every field has a default value.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ReferralBindResult(val staffDisplayName: String = "", val boundAt: String = "", val customerType: String = "referral", val alreadyBound: Boolean = false)
