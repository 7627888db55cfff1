/*
 * Serializable request carrying newPhone and code, both required for decoding.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class ChangePhoneRequest(val newPhone: String, val code: String) {
    companion object {
    }
}
