/*
 * Three string fields, each defaulting to empty, so any absent key still decodes.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class QuantityItem(
	val item: String = "",
	val unit: String = "",
	val qty: String = "",
)
