/*
 * Wraps a list of team seat pools, which decodes to an empty list when the key is absent.
 */
package app.model

import kotlinx.serialization.KSerializer
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.ListSerializer

@Serializable
data class TeamSeatPoolsPayload(
	val pools: List<TeamSeatPool> = emptyList(),
) {
	companion object {
		/**
		 * Index 0 holds the list serializer for pools, matching the position of the single
		 * property.
		 */
		val childSerializers = arrayOf<KSerializer<*>>(
			ListSerializer(TeamSeatPool.serializer()),
		)
	}
}
