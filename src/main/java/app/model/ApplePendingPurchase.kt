/*
 * Describes a pending in-app purchase transaction; isValid checks it before use, requiring the
 * four core strings to be non-blank and tying upgradePlanId to orderType.
 */
package app.model

import kotlinx.serialization.Serializable

/** A pending Apple in-app purchase transaction. */
@Serializable
data class ApplePendingPurchase(
    val transactionId: String,
    val jwsTransaction: String,
    val productKey: String,
    /** `"team_plan"` or `"team_plan_upgrade"` for a valid purchase. */
    val orderType: String,
    val teamTier: String,
    /** Required when [orderType] == `"team_plan_upgrade"`. */
    val upgradePlanId: String? = null,
) {
    val isValid: Boolean
        get() {
            if (transactionId.isBlank() || jwsTransaction.isBlank()) return false
            if (productKey.isBlank() || teamTier.isBlank()) return false
            // A blank upgradePlanId counts as absent: "team_plan" with "" passes,
            // "team_plan_upgrade" with "" fails, and any other orderType fails.
            return when (orderType) {
                "team_plan" -> upgradePlanId == null || upgradePlanId.isBlank()
                "team_plan_upgrade" ->
                    upgradePlanId != null && upgradePlanId.isNotBlank()
                else -> false
            }
        }
}
