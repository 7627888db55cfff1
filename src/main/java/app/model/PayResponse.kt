/*
 * Serializable response with one required string, orderString, and decoding fails without it.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class PayResponse(val orderString: String)
