/*
 * Converts LogRequest to and from a structure of 21 elements: eighteen required strings, two lists
 * of ChatAttachment that default to empty, and a nullable userTemplateId. The descriptor fixes
 * each element's index, and serialize, deserialize and childSerializers all address fields by
 * those indices. The list serializers used at positions 18 and 19 come from
 * LogRequest.childSerializers(). deserialize collects values into locals and keeps a bit mask of
 * which indices were seen, then builds the object only after the decoder signals the end. Adding,
 * removing or reordering a field means updating every one of these index-based places together.
 */
package app.model

import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerializationException
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.descriptors.buildClassSerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.GeneratedSerializer

@OptIn(InternalSerializationApi::class)
@Suppress("UNCHECKED_CAST")
public object LogRequestSerializer : GeneratedSerializer<LogRequest> {
  /**
   * Element order sets indices 0 to 20; photos, followUpItems and userTemplateId are marked
   * optional so input may omit them, while every earlier element is required.
   */
  override val descriptor: SerialDescriptor = buildClassSerialDescriptor(
      "com.elvaria.shared.model.LogRequest") {
    element("logDate", String.serializer().descriptor, isOptional = false)
    element("weather", String.serializer().descriptor, isOptional = false)
    element("windForce", String.serializer().descriptor, isOptional = false)
    element("temperature", String.serializer().descriptor, isOptional = false)
    element("productionRecord", String.serializer().descriptor, isOptional = false)
    element("qualitySafetyRecord", String.serializer().descriptor, isOptional = false)
    element("materialsRecord", String.serializer().descriptor, isOptional = false)
    element("remarkDay", String.serializer().descriptor, isOptional = false)
    element("remarkNight", String.serializer().descriptor, isOptional = false)
    element("logType", String.serializer().descriptor, isOptional = false)
    element("constructionSummary", String.serializer().descriptor, isOptional = false)
    element("supervisionWork", String.serializer().descriptor, isOptional = false)
    element("clarificationHandling", String.serializer().descriptor, isOptional = false)
    element("safetyWork", String.serializer().descriptor, isOptional = false)
    element("safetyIssues", String.serializer().descriptor, isOptional = false)
    element("handlingResults", String.serializer().descriptor, isOptional = false)
    element("managerName", String.serializer().descriptor, isOptional = false)
    element("recorderName", String.serializer().descriptor, isOptional = false)
    // The element type is described with ListSerializer(ChatAttachment.serializer()), while
    // encoding and decoding use position 18 or 19 of LogRequest.childSerializers(), so both must
    // describe the same list type.
    element("photos", ListSerializer(ChatAttachment.serializer()).descriptor, isOptional = true)
    element("followUpItems", ListSerializer(ChatAttachment.serializer()).descriptor, isOptional =
        true)
    // Nullable and optional: absent input and an explicit null both end as a null userTemplateId.
    element("userTemplateId", String.serializer().nullable.descriptor, isOptional = true)
  }

  /**
   * Returns one serializer per descriptor element, 21 in all, in index order.
   */
  override fun childSerializers(): Array<KSerializer<*>> {
    val serialDescs = LogRequest.childSerializers()
    // Positions 18 and 19 come from LogRequest.childSerializers(), the same source serialize and
    // deserialize cast and use for photos and followUpItems, so the three stay consistent.
    return arrayOf<KSerializer<*>>(String.serializer(), String.serializer(), String.serializer(),
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        String.serializer(), String.serializer(), String.serializer(), String.serializer(),
        String.serializer(), String.serializer(), String.serializer(),
        serialDescs[18], serialDescs[19], String.serializer().nullable)
  }

  /**
   * Reads elements in whatever order the decoder yields them and builds LogRequest only after
   * DECODE_DONE. A required string missing from the input leaves its local null, and the !! at
   * construction then throws NullPointerException.
   */
  override fun deserialize(input: Decoder): LogRequest {
    val serialDescs = LogRequest.childSerializers()
    // Bit i is set once element i is read; at construction, bits 18 and 19 decide whether photos
    // and followUpItems fall back to empty lists. All 21 bits fit within an Int.
    var bitMask_0 = 0
    var local_logDate: String? = null
    var local_weather: String? = null
    var local_windForce: String? = null
    var local_temperature: String? = null
    var local_productionRecord: String? = null
    var local_qualitySafetyRecord: String? = null
    var local_materialsRecord: String? = null
    var local_remarkDay: String? = null
    var local_remarkNight: String? = null
    var local_logType: String? = null
    var local_constructionSummary: String? = null
    var local_supervisionWork: String? = null
    var local_clarificationHandling: String? = null
    var local_safetyWork: String? = null
    var local_safetyIssues: String? = null
    var local_handlingResults: String? = null
    var local_managerName: String? = null
    var local_recorderName: String? = null
    var local_photos: List<ChatAttachment>? = null
    var local_followUpItems: List<ChatAttachment>? = null
    var local_userTemplateId: String? = null
    val inputComposite = input.beginStructure(descriptor)
    loop@ while (true) {
      // decodeElementIndex yields the next element's index from the descriptor or DECODE_DONE; any
      // other value ends in a SerializationException.
      when (val i = inputComposite.decodeElementIndex(descriptor)) {
        CompositeDecoder.DECODE_DONE -> {
            break@loop
        }
        0 -> {
            local_logDate = inputComposite.decodeStringElement(descriptor, 0)
            bitMask_0 = bitMask_0 or (1 shl 0)
        }
        1 -> {
            local_weather = inputComposite.decodeStringElement(descriptor, 1)
            bitMask_0 = bitMask_0 or (1 shl 1)
        }
        2 -> {
            local_windForce = inputComposite.decodeStringElement(descriptor, 2)
            bitMask_0 = bitMask_0 or (1 shl 2)
        }
        3 -> {
            local_temperature = inputComposite.decodeStringElement(descriptor, 3)
            bitMask_0 = bitMask_0 or (1 shl 3)
        }
        4 -> {
            local_productionRecord = inputComposite.decodeStringElement(descriptor, 4)
            bitMask_0 = bitMask_0 or (1 shl 4)
        }
        5 -> {
            local_qualitySafetyRecord = inputComposite.decodeStringElement(descriptor, 5)
            bitMask_0 = bitMask_0 or (1 shl 5)
        }
        6 -> {
            local_materialsRecord = inputComposite.decodeStringElement(descriptor, 6)
            bitMask_0 = bitMask_0 or (1 shl 6)
        }
        7 -> {
            local_remarkDay = inputComposite.decodeStringElement(descriptor, 7)
            bitMask_0 = bitMask_0 or (1 shl 7)
        }
        8 -> {
            local_remarkNight = inputComposite.decodeStringElement(descriptor, 8)
            bitMask_0 = bitMask_0 or (1 shl 8)
        }
        9 -> {
            local_logType = inputComposite.decodeStringElement(descriptor, 9)
            bitMask_0 = bitMask_0 or (1 shl 9)
        }
        10 -> {
            local_constructionSummary = inputComposite.decodeStringElement(descriptor, 10)
            bitMask_0 = bitMask_0 or (1 shl 10)
        }
        11 -> {
            local_supervisionWork = inputComposite.decodeStringElement(descriptor, 11)
            bitMask_0 = bitMask_0 or (1 shl 11)
        }
        12 -> {
            local_clarificationHandling = inputComposite.decodeStringElement(descriptor, 12)
            bitMask_0 = bitMask_0 or (1 shl 12)
        }
        13 -> {
            local_safetyWork = inputComposite.decodeStringElement(descriptor, 13)
            bitMask_0 = bitMask_0 or (1 shl 13)
        }
        14 -> {
            local_safetyIssues = inputComposite.decodeStringElement(descriptor, 14)
            bitMask_0 = bitMask_0 or (1 shl 14)
        }
        15 -> {
            local_handlingResults = inputComposite.decodeStringElement(descriptor, 15)
            bitMask_0 = bitMask_0 or (1 shl 15)
        }
        16 -> {
            local_managerName = inputComposite.decodeStringElement(descriptor, 16)
            bitMask_0 = bitMask_0 or (1 shl 16)
        }
        17 -> {
            local_recorderName = inputComposite.decodeStringElement(descriptor, 17)
            bitMask_0 = bitMask_0 or (1 shl 17)
        }
        18 -> {
            // The unchecked cast, allowed by the class-level @Suppress, relies on position 18 of
            // LogRequest.childSerializers() holding a List<ChatAttachment> serializer; the list
            // decoded so far is passed in as the previous value.
            local_photos = inputComposite.decodeSerializableElement(descriptor, 18,
                serialDescs[18] as KSerializer<List<ChatAttachment>>, local_photos)
            bitMask_0 = bitMask_0 or (1 shl 18)
        }
        19 -> {
            local_followUpItems = inputComposite.decodeSerializableElement(descriptor, 19,
                serialDescs[19] as KSerializer<List<ChatAttachment>>, local_followUpItems)
            bitMask_0 = bitMask_0 or (1 shl 19)
        }
        // The nullable decode accepts an explicit null in the input, which decodeStringElement,
        // returning a non-null String, could not.
        20 -> {
            local_userTemplateId = inputComposite.decodeNullableSerializableElement(descriptor, 20,
                String.serializer(), local_userTemplateId)
            bitMask_0 = bitMask_0 or (1 shl 20)
        }
        else -> throw SerializationException("Unknown element index: $i")
      }
    }
    inputComposite.endStructure(descriptor)
    // Worked example: input lacking photos but with followUpItems as an empty array sets bit 19
    // (524288) and leaves bit 18 (262144) clear. photos therefore becomes emptyList(), and
    // followUpItems becomes the decoded empty list.
    return LogRequest(
    logDate = local_logDate!!,
    weather = local_weather!!,
    windForce = local_windForce!!,
    temperature = local_temperature!!,
    productionRecord = local_productionRecord!!,
    qualitySafetyRecord = local_qualitySafetyRecord!!,
    materialsRecord = local_materialsRecord!!,
    remarkDay = local_remarkDay!!,
    remarkNight = local_remarkNight!!,
    logType = local_logType!!,
    constructionSummary = local_constructionSummary!!,
    supervisionWork = local_supervisionWork!!,
    clarificationHandling = local_clarificationHandling!!,
    safetyWork = local_safetyWork!!,
    safetyIssues = local_safetyIssues!!,
    handlingResults = local_handlingResults!!,
    managerName = local_managerName!!,
    recorderName = local_recorderName!!,
    photos = if ((bitMask_0 and (1 shl 18)) == 0) emptyList() else local_photos!!,
    followUpItems = if ((bitMask_0 and (1 shl 19)) == 0) emptyList() else local_followUpItems!!,
    userTemplateId = local_userTemplateId
    )
  }

  /**
   * Writes the eighteen strings unconditionally. The lists are skipped when empty unless the
   * format asks for defaults. userTemplateId ignores shouldEncodeElementDefault, so a null value
   * is never written, even when defaults are requested.
   */
  override fun serialize(output: Encoder, obj: LogRequest) {
    val serialDescs = LogRequest.childSerializers()
    val compositeOutput = output.beginStructure(descriptor)
    compositeOutput.encodeStringElement(descriptor, 0, obj.logDate)
    compositeOutput.encodeStringElement(descriptor, 1, obj.weather)
    compositeOutput.encodeStringElement(descriptor, 2, obj.windForce)
    compositeOutput.encodeStringElement(descriptor, 3, obj.temperature)
    compositeOutput.encodeStringElement(descriptor, 4, obj.productionRecord)
    compositeOutput.encodeStringElement(descriptor, 5, obj.qualitySafetyRecord)
    compositeOutput.encodeStringElement(descriptor, 6, obj.materialsRecord)
    compositeOutput.encodeStringElement(descriptor, 7, obj.remarkDay)
    compositeOutput.encodeStringElement(descriptor, 8, obj.remarkNight)
    compositeOutput.encodeStringElement(descriptor, 9, obj.logType)
    compositeOutput.encodeStringElement(descriptor, 10, obj.constructionSummary)
    compositeOutput.encodeStringElement(descriptor, 11, obj.supervisionWork)
    compositeOutput.encodeStringElement(descriptor, 12, obj.clarificationHandling)
    compositeOutput.encodeStringElement(descriptor, 13, obj.safetyWork)
    compositeOutput.encodeStringElement(descriptor, 14, obj.safetyIssues)
    compositeOutput.encodeStringElement(descriptor, 15, obj.handlingResults)
    compositeOutput.encodeStringElement(descriptor, 16, obj.managerName)
    compositeOutput.encodeStringElement(descriptor, 17, obj.recorderName)
    // Inequality with emptyList() compares contents, so any empty list counts as the default. For
    // example, photos = [] with defaults off is skipped, while a list with one attachment is
    // always written.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 18) || obj.photos != emptyList<ChatAttachment>()) {
      compositeOutput.encodeSerializableElement(descriptor, 18,
          serialDescs[18] as KSerializer<List<ChatAttachment>>, obj.photos)
    }
    // Same rule for followUpItems at index 19; deserialize restores an omitted list as
    // emptyList(), so skipping it loses nothing.
    if (compositeOutput.shouldEncodeElementDefault(descriptor, 19) || obj.followUpItems != emptyList<ChatAttachment>()) {
      compositeOutput.encodeSerializableElement(descriptor, 19,
          serialDescs[19] as KSerializer<List<ChatAttachment>>, obj.followUpItems)
    }
    // userTemplateId is written only when it is set
    if (obj.userTemplateId != null) compositeOutput.encodeNullableSerializableElement(descriptor, 20,
        String.serializer(), obj.userTemplateId)
    compositeOutput.endStructure(descriptor)
  }

  /**
   * LogRequest has no type parameters, so there are no type-argument serializers.
   */
  override fun typeParametersSerializers(): Array<KSerializer<*>> = emptyArray()
}
