/*
 * Request body that carries a single required phone string.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class PhoneRequest(
    val phone: String
)
