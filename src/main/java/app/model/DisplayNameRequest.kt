package app.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name stays the same even if this class changes package.
 */
@Serializable
@SerialName("com.elvaria.shared.model.DisplayNameRequest")
data class DisplayNameRequest(
    val displayName: String,
)
