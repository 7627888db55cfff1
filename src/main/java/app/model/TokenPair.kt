/*
 * Serializable pair of accessToken and refreshToken strings, both required for decoding.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class TokenPair(val accessToken: String, val refreshToken: String) {
    companion object {
    }
}
