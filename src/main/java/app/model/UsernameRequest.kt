/*
 * Serializable model with one required username string; input lacking it fails to decode.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class UsernameRequest(val username: String) {
    companion object
}
