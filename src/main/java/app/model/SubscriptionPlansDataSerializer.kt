/*
 * Writes and reads SubscriptionPlansData as a structure with a single optional element, teamPlans,
 * at index 0. Both directions take the list serializer from SubscriptionPlansData.childSerializers
 * and cast it to the list type, so that entry must handle List<TeamPlanInfo>. Encoding leaves out
 * an empty list under default settings, and decoding falls back to an empty list when the key is
 * absent.
 */
@file:Suppress("INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class)

package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor

object SubscriptionPlansDataSerializer : GeneratedSerializer<SubscriptionPlansData> {
	/**
	 * The single element is marked optional, so input without teamPlans still decodes.
	 */
	override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.SubscriptionPlansData", this, 1).apply {
		addElement("teamPlans", true)
	}

	@Suppress("UNCHECKED_CAST")
	override fun serialize(encoder: Encoder, value: SubscriptionPlansData) {
		encoder.beginStructure(descriptor).apply {
			val childSerializers = SubscriptionPlansData.childSerializers
			// An empty list counts as the default and is omitted unless the format encodes
			// defaults.
			if (shouldEncodeElementDefault(descriptor, 0) || value.teamPlans != emptyList<TeamPlanInfo>())
				encodeSerializableElement(descriptor, 0, childSerializers[0] as KSerializer<List<TeamPlanInfo>>, value.teamPlans)
		}.endStructure(descriptor)
	}

	@Suppress("UNCHECKED_CAST")
	override fun deserialize(decoder: Decoder): SubscriptionPlansData {
		val childSerializers = SubscriptionPlansData.childSerializers
		// null marks that teamPlans has not been seen yet; it is replaced only by a decoded list.
		var teamPlans: List<TeamPlanInfo>? = null

		decoder.beginStructure(descriptor).run {
			loop@ do {
				val i = decodeElementIndex(descriptor)
				when (i) {
					-1 -> break@loop
					0 -> teamPlans = decodeSerializableElement(descriptor, 0, childSerializers[0], teamPlans) as List<TeamPlanInfo>
					else -> throw UnknownFieldException(i)
				}
			} while (true)
			endStructure(descriptor)
		}

		// A missing teamPlans key yields an empty list, matching what serialize omits, so an empty
		// list round-trips as an empty list.
		return SubscriptionPlansData(
			teamPlans = teamPlans ?: emptyList(),
		)
	}

	override fun childSerializers(): Array<KSerializer<*>> = arrayOf(
		SubscriptionPlansData.childSerializers[0],
	)
}
