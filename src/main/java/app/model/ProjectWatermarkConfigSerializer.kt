/*
 * Serializer for ProjectWatermarkConfig that maps nineteen fields to fixed element indices 0–18,
 * shared by the descriptor, childSerializers, serialize and deserialize. Encoding always writes
 * the first twelve elements. The seven trailing text and position elements are written only when
 * they differ from their defaults or the format asks for defaults. Decoding reads elements in
 * whatever order the format yields them and records each seen index as a bit in a mask. It then
 * passes the mask and the collected values to the ProjectWatermarkConfig constructor, so any field
 * change must use the same index in all four members.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.model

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
 * The opt-in, together with the file-level suppression, lets this object implement
 * kotlinx.serialization's internal GeneratedSerializer interface.
 */
@OptIn(InternalSerializationApi::class)
object ProjectWatermarkConfigSerializer : GeneratedSerializer<ProjectWatermarkConfig> {
    /**
     * The element order here fixes the indices hard-coded below. Only indices 12–18 are marked
     * optional, so the descriptor reports scale through showTime as non-optional.
     */
    override val descriptor: SerialDescriptor = buildClassSerialDescriptor("com.elvaria.shared.model.ProjectWatermarkConfig"){ element<Float>("scale"); element<Float>("alpha"); element<Int>("bgMode"); element<Boolean>("logoOn"); element<Int>("logoPoints"); element<Boolean>("showProjectName"); element<Boolean>("showArea"); element<Boolean>("showContent"); element<Boolean>("showPerson"); element<Boolean>("showSupervisor"); element<Boolean>("showRemark"); element<Boolean>("showTime"); element<String>("area", isOptional = true); element<String>("content", isOptional = true); element<String>("person", isOptional = true); element<String>("supervisor", isOptional = true); element<String>("remark", isOptional = true); element<Float>("normX", isOptional = true); element<Float>("normY", isOptional = true) }
    /**
     * Elements 0–11 are always written. Each of 12–18 is written only if
     * shouldEncodeElementDefault says the format wants defaults or the value differs from its
     * default. With defaults off, area = "" and normX = 0.04f emit no keys, while normX = 0.05f is
     * written. Floats are compared with compareTo, so only an exact 0.04f or 0.06f is skipped.
     */
    override fun serialize(encoder: Encoder, value: ProjectWatermarkConfig) { val composite = encoder.beginStructure(descriptor); composite.encodeFloatElement(descriptor, 0, value.scale); composite.encodeFloatElement(descriptor, 1, value.alpha); composite.encodeIntElement(descriptor, 2, value.bgMode); composite.encodeBooleanElement(descriptor, 3, value.logoOn); composite.encodeIntElement(descriptor, 4, value.logoPoints); composite.encodeBooleanElement(descriptor, 5, value.showProjectName); composite.encodeBooleanElement(descriptor, 6, value.showArea); composite.encodeBooleanElement(descriptor, 7, value.showContent); composite.encodeBooleanElement(descriptor, 8, value.showPerson); composite.encodeBooleanElement(descriptor, 9, value.showSupervisor); composite.encodeBooleanElement(descriptor, 10, value.showRemark); composite.encodeBooleanElement(descriptor, 11, value.showTime); if (composite.shouldEncodeElementDefault(descriptor, 12) || value.area != "") { composite.encodeStringElement(descriptor, 12, value.area) }; if (composite.shouldEncodeElementDefault(descriptor, 13) || value.content != "") { composite.encodeStringElement(descriptor, 13, value.content) }; if (composite.shouldEncodeElementDefault(descriptor, 14) || value.person != "") { composite.encodeStringElement(descriptor, 14, value.person) }; if (composite.shouldEncodeElementDefault(descriptor, 15) || value.supervisor != "") { composite.encodeStringElement(descriptor, 15, value.supervisor) }; if (composite.shouldEncodeElementDefault(descriptor, 16) || value.remark != "") { composite.encodeStringElement(descriptor, 16, value.remark) }; if (composite.shouldEncodeElementDefault(descriptor, 17) || value.normX.compareTo(0.04f) != 0) { composite.encodeFloatElement(descriptor, 17, value.normX) }; if (composite.shouldEncodeElementDefault(descriptor, 18) || value.normY.compareTo(0.06f) != 0) { composite.encodeFloatElement(descriptor, 18, value.normY) }; composite.endStructure(descriptor) }
    /**
     * Entry i is the serializer for descriptor element i, so this array must stay aligned with the
     * descriptor order.
     */
    override fun childSerializers(): Array<KSerializer<*>> = arrayOf(Float.serializer(), Float.serializer(), Int.serializer(), Boolean.serializer(), Int.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), Boolean.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), String.serializer(), Float.serializer(), Float.serializer())
    /**
     * Locals start at placeholders: 0f, 0 or false for primitives and null for strings. An absent
     * primitive element can therefore be told apart from an explicit zero or false only through
     * the mask.
     */
    override fun deserialize(decoder: Decoder): ProjectWatermarkConfig { val composite = decoder.beginStructure(descriptor); var scale: Float = 0f; var alpha: Float = 0f; var bgMode: Int = 0; var logoOn: Boolean = false; var logoPoints: Int = 0; var showProjectName: Boolean = false; var showArea: Boolean = false; var showContent: Boolean = false; var showPerson: Boolean = false; var showSupervisor: Boolean = false; var showRemark: Boolean = false; var showTime: Boolean = false; var area: String? = null; var content: String? = null; var person: String? = null; var supervisor: String? = null; var remark: String? = null; var normX: Float = 0f; var normY: Float = 0f; var mask: Int = 0; var decoding: Boolean = true;
        // Index -1 ends the loop. Every other index sets bit 1 shl index; reading only scale and
        // area gives mask 1 or 4096 = 4097. Indices above 18 throw UnknownFieldException. A
        // repeated key overwrites the earlier value without changing the mask. Absent strings
        // become "" in the argument list, while absent numbers and flags pass their placeholder
        // with their bit clear.
        while (decoding) { val index = composite.decodeElementIndex(descriptor); when (index) { -1 -> decoding = false; 0 -> { mask = mask or 1; scale = composite.decodeFloatElement(descriptor, 0) }; 1 -> { mask = mask or 2; alpha = composite.decodeFloatElement(descriptor, 1) }; 2 -> { mask = mask or 4; bgMode = composite.decodeIntElement(descriptor, 2) }; 3 -> { mask = mask or 8; logoOn = composite.decodeBooleanElement(descriptor, 3) }; 4 -> { mask = mask or 16; logoPoints = composite.decodeIntElement(descriptor, 4) }; 5 -> { mask = mask or 32; showProjectName = composite.decodeBooleanElement(descriptor, 5) }; 6 -> { mask = mask or 64; showArea = composite.decodeBooleanElement(descriptor, 6) }; 7 -> { mask = mask or 128; showContent = composite.decodeBooleanElement(descriptor, 7) }; 8 -> { mask = mask or 256; showPerson = composite.decodeBooleanElement(descriptor, 8) }; 9 -> { mask = mask or 512; showSupervisor = composite.decodeBooleanElement(descriptor, 9) }; 10 -> { mask = mask or 1024; showRemark = composite.decodeBooleanElement(descriptor, 10) }; 11 -> { mask = mask or 2048; showTime = composite.decodeBooleanElement(descriptor, 11) }; 12 -> { mask = mask or 4096; area = composite.decodeStringElement(descriptor, 12) }; 13 -> { mask = mask or 8192; content = composite.decodeStringElement(descriptor, 13) }; 14 -> { mask = mask or 16384; person = composite.decodeStringElement(descriptor, 14) }; 15 -> { mask = mask or 32768; supervisor = composite.decodeStringElement(descriptor, 15) }; 16 -> { mask = mask or 65536; remark = composite.decodeStringElement(descriptor, 16) }; 17 -> { mask = mask or 131072; normX = composite.decodeFloatElement(descriptor, 17) }; 18 -> { mask = mask or 262144; normY = composite.decodeFloatElement(descriptor, 18) }; else -> throw UnknownFieldException(index) } }; composite.endStructure(descriptor); return ProjectWatermarkConfig(mask, scale, alpha, bgMode, logoOn, logoPoints, showProjectName, showArea, showContent, showPerson, showSupervisor, showRemark, showTime, area ?: "", content ?: "", person ?: "", supervisor ?: "", remark ?: "", normX, normY) }
}
