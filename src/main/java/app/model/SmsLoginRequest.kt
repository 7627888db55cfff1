/*
 * SMS login request; phone and code have no defaults, so both are required when decoding.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class SmsLoginRequest(
    val phone: String,
    val code: String,
)
