package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name stays the same even if this class changes package.
 * displayName has no default, so input without it fails to decode.
 */
@Serializable
@SerialName("com.elvaria.shared.model.DisplayNameRequest")
data class DisplayNameRequest(
    val displayName: String,
) {
    companion object
}
