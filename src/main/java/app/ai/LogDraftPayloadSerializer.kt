/*
 * Converts a LogLocalDraftPayload to and from any kotlinx.serialization format, one element at a
 * time, and suppresses INVISIBLE_REFERENCE so the internal kotlinx helpers imported below can be
 * referenced. The descriptor fixes 33 named elements at indices 0 to 32. serialize, deserialize
 * and childSerializers all address elements by those same indices, so the four must change
 * together. serialize writes a field only when it differs from its default or the format asks for
 * defaults. deserialize takes elements in whatever order the decoder yields them, records which
 * ones arrived in two bitmasks, and passes the masks with the values to the payload's constructor.
 */
@file:Suppress("INVISIBLE_REFERENCE")
package app.ai

import kotlinx.serialization.UnknownFieldException
import app.watermark2.BuiltinSerializers
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.LongSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer
import kotlinx.serialization.KSerializer

/**
 * A singleton serializer. As a GeneratedSerializer it also exposes childSerializers and
 * typeParametersSerializers, which formats may query to learn element types without having a
 * value.
 */
object LogDraftPayloadSerializer : GeneratedSerializer<LogLocalDraftPayload> {
    // Every element is optional; missing ones fall back to the payload's defaults
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.local.LogLocalDraftPayload", this@LogDraftPayloadSerializer, 33).apply {
        // Element indices come from this call order: projectId is 0 and savedAtMs is 32, which
        // gives the 33 passed above. The true flag marks each element optional, so a decoder may
        // simply not report it. Inserting or reordering a line here shifts every later index, and
        // that change must be mirrored in serialize, deserialize and childSerializers.
        addElement("projectId", true)
        addElement("logDate", true)
        addElement("logType", true)
        addElement("weather", true)
        addElement("windForce", true)
        addElement("temperature", true)
        addElement("productionRecord", true)
        addElement("rawProduction", true)
        addElement("qualitySafetyRecord", true)
        addElement("rawQuality", true)
        addElement("materialsRecord", true)
        addElement("rawMaterials", true)
        addElement("remarkDay", true)
        addElement("remarkNight", true)
        addElement("constructionSummary", true)
        addElement("rawSummary", true)
        addElement("supervisionWork", true)
        addElement("rawWork", true)
        addElement("clarificationHandling", true)
        addElement("rawHandling", true)
        addElement("safetyWork", true)
        addElement("rawSafety", true)
        addElement("safetyIssues", true)
        addElement("rawIssues", true)
        addElement("handlingResults", true)
        addElement("rawResults", true)
        addElement("managerName", true)
        addElement("recorderName", true)
        addElement("photos", true)
        addElement("pendingPhotos", true)
        addElement("followUpItems", true)
        addElement("voiceTranscript", true)
        // savedAtMs is the only element past index 31, which is why deserialize needs a second
        // mask just for it.
        addElement("savedAtMs", true)
    }

    /**
     * The unchecked casts narrow entries of the shared childSerializers array to the list types
     * each field needs. They hold only while entries 28 to 30 of that array match those field
     * types.
     */
    @Suppress("UNCHECKED_CAST")
    override fun serialize(encoder: Encoder, value: LogLocalDraftPayload) {
        // Every element write goes through this composite encoder, and the endStructure call at
        // the end of the method closes it.
        val c = encoder.beginStructure(descriptor)
        // Fetched once per call and indexed by element number; only entries 28 to 30 are used
        // below.
        val serializers = LogLocalDraftPayload.childSerializers
        // Elements still holding their default value are written only when the format asks for defaults
        if (c.shouldEncodeElementDefault(descriptor, 0) || value.projectId != "") {
            c.encodeStringElement(descriptor, 0, value.projectId)
        }
        if (c.shouldEncodeElementDefault(descriptor, 1) || value.logDate != "") {
            c.encodeStringElement(descriptor, 1, value.logDate)
        }
        if (c.shouldEncodeElementDefault(descriptor, 2) || value.logType != "") {
            c.encodeStringElement(descriptor, 2, value.logType)
        }
        if (c.shouldEncodeElementDefault(descriptor, 3) || value.weather != "") {
            c.encodeStringElement(descriptor, 3, value.weather)
        }
        if (c.shouldEncodeElementDefault(descriptor, 4) || value.windForce != "") {
            c.encodeStringElement(descriptor, 4, value.windForce)
        }
        if (c.shouldEncodeElementDefault(descriptor, 5) || value.temperature != "") {
            c.encodeStringElement(descriptor, 5, value.temperature)
        }
        if (c.shouldEncodeElementDefault(descriptor, 6) || value.productionRecord != "") {
            c.encodeStringElement(descriptor, 6, value.productionRecord)
        }
        if (c.shouldEncodeElementDefault(descriptor, 7) || value.rawProduction != "") {
            c.encodeStringElement(descriptor, 7, value.rawProduction)
        }
        if (c.shouldEncodeElementDefault(descriptor, 8) || value.qualitySafetyRecord != "") {
            c.encodeStringElement(descriptor, 8, value.qualitySafetyRecord)
        }
        if (c.shouldEncodeElementDefault(descriptor, 9) || value.rawQuality != "") {
            c.encodeStringElement(descriptor, 9, value.rawQuality)
        }
        if (c.shouldEncodeElementDefault(descriptor, 10) || value.materialsRecord != "") {
            c.encodeStringElement(descriptor, 10, value.materialsRecord)
        }
        if (c.shouldEncodeElementDefault(descriptor, 11) || value.rawMaterials != "") {
            c.encodeStringElement(descriptor, 11, value.rawMaterials)
        }
        if (c.shouldEncodeElementDefault(descriptor, 12) || value.remarkDay != "") {
            c.encodeStringElement(descriptor, 12, value.remarkDay)
        }
        if (c.shouldEncodeElementDefault(descriptor, 13) || value.remarkNight != "") {
            c.encodeStringElement(descriptor, 13, value.remarkNight)
        }
        if (c.shouldEncodeElementDefault(descriptor, 14) || value.constructionSummary != "") {
            c.encodeStringElement(descriptor, 14, value.constructionSummary)
        }
        if (c.shouldEncodeElementDefault(descriptor, 15) || value.rawSummary != "") {
            c.encodeStringElement(descriptor, 15, value.rawSummary)
        }
        if (c.shouldEncodeElementDefault(descriptor, 16) || value.supervisionWork != "") {
            c.encodeStringElement(descriptor, 16, value.supervisionWork)
        }
        if (c.shouldEncodeElementDefault(descriptor, 17) || value.rawWork != "") {
            c.encodeStringElement(descriptor, 17, value.rawWork)
        }
        if (c.shouldEncodeElementDefault(descriptor, 18) || value.clarificationHandling != "") {
            c.encodeStringElement(descriptor, 18, value.clarificationHandling)
        }
        if (c.shouldEncodeElementDefault(descriptor, 19) || value.rawHandling != "") {
            c.encodeStringElement(descriptor, 19, value.rawHandling)
        }
        if (c.shouldEncodeElementDefault(descriptor, 20) || value.safetyWork != "") {
            c.encodeStringElement(descriptor, 20, value.safetyWork)
        }
        if (c.shouldEncodeElementDefault(descriptor, 21) || value.rawSafety != "") {
            c.encodeStringElement(descriptor, 21, value.rawSafety)
        }
        if (c.shouldEncodeElementDefault(descriptor, 22) || value.safetyIssues != "") {
            c.encodeStringElement(descriptor, 22, value.safetyIssues)
        }
        if (c.shouldEncodeElementDefault(descriptor, 23) || value.rawIssues != "") {
            c.encodeStringElement(descriptor, 23, value.rawIssues)
        }
        if (c.shouldEncodeElementDefault(descriptor, 24) || value.handlingResults != "") {
            c.encodeStringElement(descriptor, 24, value.handlingResults)
        }
        if (c.shouldEncodeElementDefault(descriptor, 25) || value.rawResults != "") {
            c.encodeStringElement(descriptor, 25, value.rawResults)
        }
        if (c.shouldEncodeElementDefault(descriptor, 26) || value.managerName != "") {
            c.encodeStringElement(descriptor, 26, value.managerName)
        }
        if (c.shouldEncodeElementDefault(descriptor, 27) || value.recorderName != "") {
            c.encodeStringElement(descriptor, 27, value.recorderName)
        }
        // Lists are compared by content, so any empty list counts as the default and is omitted
        // the same way an empty string is.
        if (c.shouldEncodeElementDefault(descriptor, 28) || value.photos != emptyList<String>()) {
            // The list elements use the same serializer objects that childSerializers reports for
            // indices 28 to 30, so what is written matches what formats are told about the
            // element.
            c.encodeSerializableElement(descriptor, 28, serializers[28] as KSerializer<List<String>>, value.photos)
        }
        if (c.shouldEncodeElementDefault(descriptor, 29) || value.pendingPhotos != emptyList<LogPendingPhoto>()) {
            c.encodeSerializableElement(descriptor, 29, serializers[29] as KSerializer<List<LogPendingPhoto>>, value.pendingPhotos)
        }
        if (c.shouldEncodeElementDefault(descriptor, 30) || value.followUpItems != emptyList<String>()) {
            c.encodeSerializableElement(descriptor, 30, serializers[30] as KSerializer<List<String>>, value.followUpItems)
        }
        // voiceTranscript defaults to null, so only a non-null transcript is written unless
        // defaults are requested. In that case a null value goes out through the nullable encoding
        // call.
        if (c.shouldEncodeElementDefault(descriptor, 31) || value.voiceTranscript != null) {
            c.encodeNullableSerializableElement(descriptor, 31, StringSerializer, value.voiceTranscript)
        }
        // A timestamp of 0 counts as the default and is skipped like an empty string.
        if (c.shouldEncodeElementDefault(descriptor, 32) || value.savedAtMs != 0L) {
            c.encodeLongElement(descriptor, 32, value.savedAtMs)
        }
        c.endStructure(descriptor)
    }

    @Suppress("UNCHECKED_CAST")
    override fun deserialize(decoder: Decoder): LogLocalDraftPayload {
        // Holders stay null until their element is decoded. The matching bit in flags or
        // flagsHigh, passed to the constructor alongside them, records whether a value was
        // actually read.
        var projectId: String? = null
        var logDate: String? = null
        var logType: String? = null
        var weather: String? = null
        var windForce: String? = null
        var temperature: String? = null
        var productionRecord: String? = null
        var rawProduction: String? = null
        var qualitySafetyRecord: String? = null
        var rawQuality: String? = null
        var materialsRecord: String? = null
        var rawMaterials: String? = null
        var remarkDay: String? = null
        var remarkNight: String? = null
        var constructionSummary: String? = null
        var rawSummary: String? = null
        var supervisionWork: String? = null
        var rawWork: String? = null
        var clarificationHandling: String? = null
        var rawHandling: String? = null
        var safetyWork: String? = null
        var rawSafety: String? = null
        var safetyIssues: String? = null
        var rawIssues: String? = null
        var handlingResults: String? = null
        var rawResults: String? = null
        var managerName: String? = null
        var recorderName: String? = null
        var photos: List<String>? = null
        var pendingPhotos: List<LogPendingPhoto>? = null
        var followUpItems: List<String>? = null
        var voiceTranscript: String? = null
        // savedAtMs is a primitive Long, so it starts at 0 instead of null. Only flagsHigh tells a
        // decoded 0 apart from an absent element.
        var savedAtMs = 0L

        // One bit per decoded element: elements 0..31 in flags, element 32 in flagsHigh
        var flags = 0
        // flagsHigh is either 0 or 1 and is set only when element 32 is read. For input holding
        // only projectId and savedAtMs, the loop ends with flags = 1 and flagsHigh = 1. Adding
        // weather (index 3) makes flags 1 or 8 = 9.
        var flagsHigh = 0
        val c = decoder.beginStructure(descriptor)
        val serializers = LogLocalDraftPayload.childSerializers
        mainLoop@ while (true) {
            // The decoder decides the order: elements can arrive in any sequence, each index is
            // handled by its own branch, and DECODE_DONE ends the loop.
            val idx = c.decodeElementIndex(descriptor)
            when (idx) {
                CompositeDecoder.DECODE_DONE -> break@mainLoop
                0 -> {
                    projectId = c.decodeStringElement(descriptor, 0)
                    flags = flags or (1 shl 0)
                }
                1 -> {
                    logDate = c.decodeStringElement(descriptor, 1)
                    flags = flags or (1 shl 1)
                }
                2 -> {
                    logType = c.decodeStringElement(descriptor, 2)
                    flags = flags or (1 shl 2)
                }
                3 -> {
                    weather = c.decodeStringElement(descriptor, 3)
                    flags = flags or (1 shl 3)
                }
                4 -> {
                    windForce = c.decodeStringElement(descriptor, 4)
                    flags = flags or (1 shl 4)
                }
                5 -> {
                    temperature = c.decodeStringElement(descriptor, 5)
                    flags = flags or (1 shl 5)
                }
                6 -> {
                    productionRecord = c.decodeStringElement(descriptor, 6)
                    flags = flags or (1 shl 6)
                }
                7 -> {
                    rawProduction = c.decodeStringElement(descriptor, 7)
                    flags = flags or (1 shl 7)
                }
                8 -> {
                    qualitySafetyRecord = c.decodeStringElement(descriptor, 8)
                    flags = flags or (1 shl 8)
                }
                9 -> {
                    rawQuality = c.decodeStringElement(descriptor, 9)
                    flags = flags or (1 shl 9)
                }
                10 -> {
                    materialsRecord = c.decodeStringElement(descriptor, 10)
                    flags = flags or (1 shl 10)
                }
                11 -> {
                    rawMaterials = c.decodeStringElement(descriptor, 11)
                    flags = flags or (1 shl 11)
                }
                12 -> {
                    remarkDay = c.decodeStringElement(descriptor, 12)
                    flags = flags or (1 shl 12)
                }
                13 -> {
                    remarkNight = c.decodeStringElement(descriptor, 13)
                    flags = flags or (1 shl 13)
                }
                14 -> {
                    constructionSummary = c.decodeStringElement(descriptor, 14)
                    flags = flags or (1 shl 14)
                }
                15 -> {
                    rawSummary = c.decodeStringElement(descriptor, 15)
                    flags = flags or (1 shl 15)
                }
                16 -> {
                    supervisionWork = c.decodeStringElement(descriptor, 16)
                    flags = flags or (1 shl 16)
                }
                17 -> {
                    rawWork = c.decodeStringElement(descriptor, 17)
                    flags = flags or (1 shl 17)
                }
                18 -> {
                    clarificationHandling = c.decodeStringElement(descriptor, 18)
                    flags = flags or (1 shl 18)
                }
                19 -> {
                    rawHandling = c.decodeStringElement(descriptor, 19)
                    flags = flags or (1 shl 19)
                }
                20 -> {
                    safetyWork = c.decodeStringElement(descriptor, 20)
                    flags = flags or (1 shl 20)
                }
                21 -> {
                    rawSafety = c.decodeStringElement(descriptor, 21)
                    flags = flags or (1 shl 21)
                }
                22 -> {
                    safetyIssues = c.decodeStringElement(descriptor, 22)
                    flags = flags or (1 shl 22)
                }
                23 -> {
                    rawIssues = c.decodeStringElement(descriptor, 23)
                    flags = flags or (1 shl 23)
                }
                24 -> {
                    handlingResults = c.decodeStringElement(descriptor, 24)
                    flags = flags or (1 shl 24)
                }
                25 -> {
                    rawResults = c.decodeStringElement(descriptor, 25)
                    flags = flags or (1 shl 25)
                }
                26 -> {
                    managerName = c.decodeStringElement(descriptor, 26)
                    flags = flags or (1 shl 26)
                }
                27 -> {
                    recorderName = c.decodeStringElement(descriptor, 27)
                    flags = flags or (1 shl 27)
                }
                28 -> {
                    // The current holder is passed as the previous value, so if the same element
                    // occurs twice the serializer receives what was decoded first.
                    photos = c.decodeSerializableElement(descriptor, 28, serializers[28] as KSerializer<List<String>>, photos)
                    flags = flags or (1 shl 28)
                }
                29 -> {
                    pendingPhotos = c.decodeSerializableElement(descriptor, 29, serializers[29] as KSerializer<List<LogPendingPhoto>>, pendingPhotos)
                    flags = flags or (1 shl 29)
                }
                30 -> {
                    followUpItems = c.decodeSerializableElement(descriptor, 30, serializers[30] as KSerializer<List<String>>, followUpItems)
                    flags = flags or (1 shl 30)
                }
                31 -> {
                    // A present element may carry an explicit null, so voiceTranscript can be
                    // decoded as null yet still have its bit set.
                    voiceTranscript = c.decodeNullableSerializableElement(descriptor, 31, StringSerializer, voiceTranscript)
                    // 1 shl 31 is the sign bit of Int, so once voiceTranscript is seen flags is
                    // negative. A transcript alone gives flags = Int.MIN_VALUE, which is still
                    // just a bit mask.
                    flags = flags or (1 shl 31)
                }
                32 -> {
                    savedAtMs = c.decodeLongElement(descriptor, 32)
                    // The value is assigned rather than OR-ed because this mask tracks a single
                    // element.
                    flagsHigh = 1
                }
                else -> throw UnknownFieldException(idx)
            }
        }
        // Reached only after DECODE_DONE. If an unknown index throws first, no payload is built.
        c.endStructure(descriptor)
        // The masks come first and the values follow in descriptor order, so this argument list
        // must track the addElement sequence exactly.
        return LogLocalDraftPayload(
            flags, flagsHigh, projectId, logDate, logType,
            weather, windForce, temperature, productionRecord,
            rawProduction, qualitySafetyRecord, rawQuality, materialsRecord,
            rawMaterials, remarkDay, remarkNight, constructionSummary,
            rawSummary, supervisionWork, rawWork, clarificationHandling,
            rawHandling, safetyWork, rawSafety, safetyIssues,
            rawIssues, handlingResults, rawResults, managerName,
            recorderName, photos, pendingPhotos, followUpItems,
            voiceTranscript, savedAtMs
        )
    }

    /**
     * The returned array is indexed like the descriptor. Entries 0 to 27 are the string serializer
     * and 28 to 30 come from the payload's shared array. Entry 31 is the string serializer passed
     * through BuiltinSerializers.nullable, and 32 is the long serializer.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        val serializers = LogLocalDraftPayload.childSerializers
        val stringSer = StringSerializer
        return arrayOf(
            stringSer, stringSer, stringSer, stringSer, stringSer, stringSer,
            stringSer, stringSer, stringSer, stringSer, stringSer, stringSer,
            stringSer, stringSer, stringSer, stringSer, stringSer, stringSer,
            stringSer, stringSer, stringSer, stringSer, stringSer, stringSer,
            stringSer, stringSer, stringSer, stringSer,
            serializers[28],
            serializers[29],
            serializers[30],
            BuiltinSerializers.nullable(stringSer),
            LongSerializer
        )
    }

    /**
     * LogLocalDraftPayload takes no type parameters, so there are no serializers to report here.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
}
