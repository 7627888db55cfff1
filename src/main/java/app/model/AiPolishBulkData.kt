/*
 * Serializable holder whose defaults let absent keys decode to an empty map, null or false.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AiPolishBulkData(
    val polished: Map<String, String> = emptyMap(),
    val errors: Map<String, String>? = null,
    val partialSuccess: Boolean = false
)
