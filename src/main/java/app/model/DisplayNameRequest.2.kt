package app.model

import kotlinx.serialization.Serializable

/**
 * displayName has no default, so input without it fails to decode.
 */
@Serializable
data class DisplayNameRequest(val displayName: String) {
    companion object
}
