/*
 * Serializer for Worker with six elements: a required id, a name defaulting to "", and four
 * nullable fields. serialize always writes id and writes each other element only when it differs
 * from its default or the format wants defaults. deserialize gathers elements in any order, marks
 * each seen index in a bit mask and builds a Worker from the mask and the collected values.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

import app.watermark2.BuiltinSerializers
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.descriptors.element
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

/**
 * The opt-in plus the file-level suppression permit implementing the internal GeneratedSerializer
 * interface.
 */
@OptIn(InternalSerializationApi::class)
object WorkerSerializer : GeneratedSerializer<Worker> {
    /**
     * Only id is non-optional. trade, phone, dailyWage and remark are nullable, while name is a
     * non-null optional string.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.Worker"){ element<String>("id"); element<String>("name", isOptional = true); element<String?>("trade", isOptional = true); element<String?>("phone", isOptional = true); element<Double?>("dailyWage", isOptional = true); element<String?>("remark", isOptional = true) }
    /**
     * With defaults off, Worker(id = "w1", name = "", dailyWage = 300.0) writes only id and
     * dailyWage. An empty name and null trade, phone and remark are dropped.
     */
    override fun serialize(encoder: Encoder, value: Worker) { val composite = encoder.beginStructure(descriptor); composite.encodeStringElement(descriptor, 0, value.id); if (composite.shouldEncodeElementDefault(descriptor, 1) || value.name != "") { composite.encodeStringElement(descriptor, 1, value.name) }; if (composite.shouldEncodeElementDefault(descriptor, 2) || value.trade != null) { composite.encodeNullableSerializableElement(descriptor, 2, String.serializer(), value.trade) }; if (composite.shouldEncodeElementDefault(descriptor, 3) || value.phone != null) { composite.encodeNullableSerializableElement(descriptor, 3, String.serializer(), value.phone) }; if (composite.shouldEncodeElementDefault(descriptor, 4) || value.dailyWage != null) { composite.encodeNullableSerializableElement(descriptor, 4, Double.serializer(), value.dailyWage) }; if (composite.shouldEncodeElementDefault(descriptor, 5) || value.remark != null) { composite.encodeNullableSerializableElement(descriptor, 5, String.serializer(), value.remark) }; composite.endStructure(descriptor) }
    /**
     * Entry i serializes element i, so nullable slots 2–5 use nullable-wrapped serializers in the
     * same order as the descriptor.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(String.serializer(), String.serializer(), BuiltinSerializers.nullable(String.serializer()), BuiltinSerializers.nullable(String.serializer()), BuiltinSerializers.nullable(Double.serializer()), BuiltinSerializers.nullable(String.serializer()))
    /**
     * All locals start as null, so only the mask tells an absent dailyWage, trade, phone or remark
     * apart from an explicit null.
     */
    override fun deserialize(decoder: Decoder): Worker { val composite = decoder.beginStructure(descriptor); var id: String? = null; var name: String? = null; var trade: String? = null; var phone: String? = null; var dailyWage: Double? = null; var remark: String? = null; var mask: Int = 0; var decoding: Boolean = true;
        // Reading only id and dailyWage gives mask 1 or 16 = 17, and an unexpected index throws
        // UnknownFieldException. An absent id or name falls back to "" in the argument list, while
        // nullable fields pass through unchanged.
        while (decoding) { val index = composite.decodeElementIndex(descriptor); when (index) { -1 -> decoding = false; 0 -> { mask = mask or 1; id = composite.decodeStringElement(descriptor, 0) }; 1 -> { mask = mask or 2; name = composite.decodeStringElement(descriptor, 1) }; 2 -> { mask = mask or 4; trade = composite.decodeNullableSerializableElement(descriptor, 2, String.serializer(), trade) as String? }; 3 -> { mask = mask or 8; phone = composite.decodeNullableSerializableElement(descriptor, 3, String.serializer(), phone) as String? }; 4 -> { mask = mask or 16; dailyWage = composite.decodeNullableSerializableElement(descriptor, 4, Double.serializer(), dailyWage) as Double? }; 5 -> { mask = mask or 32; remark = composite.decodeNullableSerializableElement(descriptor, 5, String.serializer(), remark) as String? }; else -> throw UnknownFieldException(index) } }; composite.endStructure(descriptor); return Worker(mask, id ?: "", name ?: "", trade, phone, dailyWage, remark) }
}
