/*
 * Login result with a user and a token pair, plus nullable flags and messages that default to
 * null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class LoginResponse(val user: User, val tokens: TokenPair, val restoredFromDelete: Boolean? = null, val restoreMessage: String? = null, val mergeMessage: String? = null, val needPhoneBind: Boolean? = null) {
    companion object
}
