/*
 * Converts ChatAttachment to and from a structure of three required strings (type, name and url)
 * through the kotlinx.serialization encoder and decoder API. The descriptor fixes each field's
 * element index as 0, 1 and 2. serialize writes the fields by those indices, deserialize maps the
 * indices back to fields, and childSerializers lists one String serializer per index in the same
 * order. Because of this, all three places must change together.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
object ChatAttachmentSerializer : GeneratedSerializer<ChatAttachment> {
  /**
   * Element order here defines the indices used below; inserting a field shifts every later index.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
      "com.elvaria.shared.model.ChatAttachment") {
    element("type", String.serializer().descriptor, isOptional = false)
    element("name", String.serializer().descriptor, isOptional = false)
    element("url", String.serializer().descriptor, isOptional = false)
  }

  /**
   * Writes all three fields unconditionally, since the descriptor marks none of them optional.
   */
  override fun serialize(output: Encoder, obj: ChatAttachment) {
    val compositeOutput = output.beginStructure(descriptor)
    compositeOutput.encodeStringElement(descriptor, 0, obj.type)
    compositeOutput.encodeStringElement(descriptor, 1, obj.name)
    compositeOutput.encodeStringElement(descriptor, 2, obj.url)
    compositeOutput.endStructure(descriptor)
  }

  /**
   * Fields may arrive in any order, and each index overwrites its local, so if the decoder reports
   * an index twice, the later value replaces the earlier.
   */
  override fun deserialize(input: Decoder): ChatAttachment {
    var bitMask_0 = 0
    var local_type: String? = null
    var local_name: String? = null
    var local_url: String? = null
    val inputComposite = input.beginStructure(descriptor)
    loop@ while (true) {
      when (val i = inputComposite.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> {
            break@loop
        }
        0 -> {
            local_type = inputComposite.decodeStringElement(descriptor, 0)
            bitMask_0 = bitMask_0 or (1 shl 0)
        }
        1 -> {
            local_name = inputComposite.decodeStringElement(descriptor, 1)
            bitMask_0 = bitMask_0 or (1 shl 1)
        }
        2 -> {
            local_url = inputComposite.decodeStringElement(descriptor, 2)
            bitMask_0 = bitMask_0 or (1 shl 2)
        }
        else -> throw SerializationException("Unknown element index: $i")
      }
    }
    inputComposite.endStructure(descriptor)
    // A field absent from the input leaves its local null, so the !! throws NullPointerException
    // rather than SerializationException.
    return ChatAttachment(
    type = local_type!!,
    name = local_name!!,
    url = local_url!!
    )
  }

  /**
   * Must match the descriptor element for element: three String serializers for indices 0 to 2.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    return arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), String.serializer())
  }

  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
