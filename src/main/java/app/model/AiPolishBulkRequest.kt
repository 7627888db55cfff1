/*
 * Holds a list of AiPolishFieldRequest entries as one serializable value.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class AiPolishBulkRequest(val fields: List<AiPolishFieldRequest>)
