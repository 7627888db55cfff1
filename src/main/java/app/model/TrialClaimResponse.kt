package app.model

import kotlinx.serialization.Serializable

/**
 * trialExpiresAt has no default, so input lacking it fails to decode.
 */
@Serializable
data class TrialClaimResponse(
    val trialExpiresAt: String,
) {
    companion object
}
