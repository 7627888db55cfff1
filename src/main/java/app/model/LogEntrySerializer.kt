/*
 * Converts LogEntry to and from any kotlinx.serialization format as 38 elements addressed by
 * index, using the library's internal serializer classes, which the file-level suppression and
 * opt-ins allow it to reference. The descriptor sets each element's name, index and optional flag.
 * childSerializers, serialize and deserialize all address elements by those same indices, so a
 * position must agree across all four and with the LogEntry constructor arguments. Writing emits
 * id and logDate every time, and each other element only when it is non-null or the format asks
 * for defaults. Reading accepts elements in any order, records arrivals in two bit masks, and
 * passes masks and values to the constructor.
 */
@file:Suppress("INVISIBLE_REFERENCE")
@file:OptIn(InternalSerializationApi::class, ExperimentalSerializationApi::class)

package app.model

import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.InternalSerializationApi
import kotlinx.serialization.KSerializer
import kotlinx.serialization.UnknownFieldException
import kotlinx.serialization.builtins.nullable
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder
import kotlinx.serialization.internal.BooleanSerializer
import kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
import kotlinx.serialization.internal.GeneratedSerializer
import kotlinx.serialization.internal.PluginGeneratedSerialDescriptor
import kotlinx.serialization.internal.StringSerializer

/**
 * As an object, one shared instance serves every LogEntry; its only state is the descriptor, so
 * concurrent encode and decode calls share nothing mutable.
 */
object LogEntrySerializer : GeneratedSerializer<LogEntry> {
    /**
     * Built once with room for 38 elements. It is passed this object so it can obtain element
     * descriptors from childSerializers. The serial name string is what formats that record a type
     * name see, and it does not follow this Kotlin package, so moving the class leaves it
     * unchanged.
     */
    override val descriptor: SerialDescriptor = PluginGeneratedSerialDescriptor("com.elvaria.shared.model.LogEntry", this, 38).apply {
        // The second argument is the optional flag: false here and for logDate makes those two
        // required, while every element from index 2 through 37 is optional and may be missing
        // from input.
        addElement("id", false)
        addElement("logDate", false)
        addElement("logType", true)
        addElement("weather", true)
        addElement("windForce", true)
        addElement("temperature", true)
        addElement("productionRecord", true)
        addElement("qualitySafetyRecord", true)
        addElement("materialsRecord", true)
        addElement("remarkDay", true)
        addElement("remarkNight", true)
        addElement("creatorName", true)
        addElement("firstSavedAt", true)
        addElement("constructionSummary", true)
        addElement("supervisionWork", true)
        addElement("clarificationHandling", true)
        addElement("safetyWork", true)
        addElement("safetyIssues", true)
        addElement("handlingResults", true)
        addElement("managerName", true)
        addElement("recorderName", true)
        // photos is index 21, one of only two list elements; its serializer comes from
        // LogEntry.childSerializers rather than a fixed primitive serializer.
        addElement("photos", true)
        // Indices 22, 24, 28 and 29 are the Boolean elements; every other scalar element is a
        // string.
        addElement("isLocked", true)
        addElement("createdById", true)
        addElement("inTrash", true)
        addElement("deletedAt", true)
        addElement("deletedByName", true)
        addElement("expiresAt", true)
        addElement("canRestore", true)
        addElement("canPermanentDelete", true)
        addElement("projectId", true)
        addElement("creatorId", true)
        // createdAt is index 32, the first element past the 32 bits of one Int, so deserialize
        // tracks its presence in the second mask.
        addElement("createdAt", true)
        addElement("updatedAt", true)
        addElement("remarks", true)
        // followUpItems is index 35, the second list element taken from LogEntry.childSerializers.
        addElement("followUpItems", true)
        addElement("userTemplateId", true)
        // templateSnapshot is the last element, index 37, and all three methods handle it with
        // LogTemplateSnapshotSerializer.
        addElement("templateSnapshot", true)
    }
    /**
     * Returns one serializer per element in descriptor index order, and formats use it to learn
     * each element's type. Only id and logDate get a plain StringSerializer; every other entry is
     * wrapped with nullable, matching the nullable encode and decode calls below.
     */
    override fun childSerializers(): Array<KSerializer<*>> {
        // Entries 21 and 35 are read from LogEntry.childSerializers at the same indices, so that
        // array must be indexed the same way as this descriptor.
        val childSerializers = LogEntry.childSerializers
        // Position in this literal is the element index; for example, the 23rd entry, index 22, is
        // the nullable Boolean serializer used for isLocked.
        return arrayOf(
            StringSerializer,
            StringSerializer,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            childSerializers[21].nullable,
            (BooleanSerializer as KSerializer<Boolean>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (BooleanSerializer as KSerializer<Boolean>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (BooleanSerializer as KSerializer<Boolean>).nullable,
            (BooleanSerializer as KSerializer<Boolean>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            (StringSerializer as KSerializer<String>).nullable,
            childSerializers[35].nullable,
            (StringSerializer as KSerializer<String>).nullable,
            LogTemplateSnapshotSerializer.nullable,
        )
    }
    /**
     * LogEntry has no type parameters, so there are no argument serializers to report.
     */
    override fun typeParametersSerializers(): Array<KSerializer<*>> = EMPTY_SERIALIZER_ARRAY
    /**
     * Writes elements in ascending index order inside one structure. For a format that declines
     * defaults, a null weather is left out entirely, while a weather of "rain" is written as
     * element 3 and read back into index 3 by deserialize.
     */
    override fun serialize(encoder: Encoder, value: LogEntry) {
        // Every element write must come after beginStructure and before the matching endStructure
        // at the end of this method.
        val output = encoder.beginStructure(descriptor)
        // cs provides the list serializers for photos and followUpItems, the only two elements
        // without a fixed serializer named here.
        val cs = LogEntry.childSerializers
        // id and logDate are required, so they are written on every call without a default check,
        // in index order 0 then 1.
        output.encodeStringElement(descriptor, 0, value.id)
        output.encodeStringElement(descriptor, 1, value.logDate)
        // When shouldEncodeElementDefault returns true, the element is written even when null,
        // giving an explicit null in formats that can hold one. Otherwise only a non-null value is
        // written, so null is the only value treated as omissible.
        if (output.shouldEncodeElementDefault(descriptor, 2) || value.logType != null) {
            output.encodeNullableSerializableElement(descriptor, 2, StringSerializer as KSerializer<String>, value.logType)
        }
        if (output.shouldEncodeElementDefault(descriptor, 3) || value.weather != null) {
            output.encodeNullableSerializableElement(descriptor, 3, StringSerializer as KSerializer<String>, value.weather)
        }
        if (output.shouldEncodeElementDefault(descriptor, 4) || value.windForce != null) {
            output.encodeNullableSerializableElement(descriptor, 4, StringSerializer as KSerializer<String>, value.windForce)
        }
        if (output.shouldEncodeElementDefault(descriptor, 5) || value.temperature != null) {
            output.encodeNullableSerializableElement(descriptor, 5, StringSerializer as KSerializer<String>, value.temperature)
        }
        if (output.shouldEncodeElementDefault(descriptor, 6) || value.productionRecord != null) {
            output.encodeNullableSerializableElement(descriptor, 6, StringSerializer as KSerializer<String>, value.productionRecord)
        }
        if (output.shouldEncodeElementDefault(descriptor, 7) || value.qualitySafetyRecord != null) {
            output.encodeNullableSerializableElement(descriptor, 7, StringSerializer as KSerializer<String>, value.qualitySafetyRecord)
        }
        if (output.shouldEncodeElementDefault(descriptor, 8) || value.materialsRecord != null) {
            output.encodeNullableSerializableElement(descriptor, 8, StringSerializer as KSerializer<String>, value.materialsRecord)
        }
        if (output.shouldEncodeElementDefault(descriptor, 9) || value.remarkDay != null) {
            output.encodeNullableSerializableElement(descriptor, 9, StringSerializer as KSerializer<String>, value.remarkDay)
        }
        if (output.shouldEncodeElementDefault(descriptor, 10) || value.remarkNight != null) {
            output.encodeNullableSerializableElement(descriptor, 10, StringSerializer as KSerializer<String>, value.remarkNight)
        }
        if (output.shouldEncodeElementDefault(descriptor, 11) || value.creatorName != null) {
            output.encodeNullableSerializableElement(descriptor, 11, StringSerializer as KSerializer<String>, value.creatorName)
        }
        if (output.shouldEncodeElementDefault(descriptor, 12) || value.firstSavedAt != null) {
            output.encodeNullableSerializableElement(descriptor, 12, StringSerializer as KSerializer<String>, value.firstSavedAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 13) || value.constructionSummary != null) {
            output.encodeNullableSerializableElement(descriptor, 13, StringSerializer as KSerializer<String>, value.constructionSummary)
        }
        if (output.shouldEncodeElementDefault(descriptor, 14) || value.supervisionWork != null) {
            output.encodeNullableSerializableElement(descriptor, 14, StringSerializer as KSerializer<String>, value.supervisionWork)
        }
        if (output.shouldEncodeElementDefault(descriptor, 15) || value.clarificationHandling != null) {
            output.encodeNullableSerializableElement(descriptor, 15, StringSerializer as KSerializer<String>, value.clarificationHandling)
        }
        if (output.shouldEncodeElementDefault(descriptor, 16) || value.safetyWork != null) {
            output.encodeNullableSerializableElement(descriptor, 16, StringSerializer as KSerializer<String>, value.safetyWork)
        }
        if (output.shouldEncodeElementDefault(descriptor, 17) || value.safetyIssues != null) {
            output.encodeNullableSerializableElement(descriptor, 17, StringSerializer as KSerializer<String>, value.safetyIssues)
        }
        if (output.shouldEncodeElementDefault(descriptor, 18) || value.handlingResults != null) {
            output.encodeNullableSerializableElement(descriptor, 18, StringSerializer as KSerializer<String>, value.handlingResults)
        }
        if (output.shouldEncodeElementDefault(descriptor, 19) || value.managerName != null) {
            output.encodeNullableSerializableElement(descriptor, 19, StringSerializer as KSerializer<String>, value.managerName)
        }
        if (output.shouldEncodeElementDefault(descriptor, 20) || value.recorderName != null) {
            output.encodeNullableSerializableElement(descriptor, 20, StringSerializer as KSerializer<String>, value.recorderName)
        }
        // cs[21] is the same serializer childSerializers reports for index 21, so the declared and
        // written types agree.
        if (output.shouldEncodeElementDefault(descriptor, 21) || value.photos != null) {
            output.encodeNullableSerializableElement(descriptor, 21, cs[21], value.photos)
        }
        // Boolean elements follow the same rule: false is still written, because only null counts
        // as leaving the element out.
        if (output.shouldEncodeElementDefault(descriptor, 22) || value.isLocked != null) {
            output.encodeNullableSerializableElement(descriptor, 22, BooleanSerializer as KSerializer<Boolean>, value.isLocked)
        }
        if (output.shouldEncodeElementDefault(descriptor, 23) || value.createdById != null) {
            output.encodeNullableSerializableElement(descriptor, 23, StringSerializer as KSerializer<String>, value.createdById)
        }
        if (output.shouldEncodeElementDefault(descriptor, 24) || value.inTrash != null) {
            output.encodeNullableSerializableElement(descriptor, 24, BooleanSerializer as KSerializer<Boolean>, value.inTrash)
        }
        if (output.shouldEncodeElementDefault(descriptor, 25) || value.deletedAt != null) {
            output.encodeNullableSerializableElement(descriptor, 25, StringSerializer as KSerializer<String>, value.deletedAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 26) || value.deletedByName != null) {
            output.encodeNullableSerializableElement(descriptor, 26, StringSerializer as KSerializer<String>, value.deletedByName)
        }
        if (output.shouldEncodeElementDefault(descriptor, 27) || value.expiresAt != null) {
            output.encodeNullableSerializableElement(descriptor, 27, StringSerializer as KSerializer<String>, value.expiresAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 28) || value.canRestore != null) {
            output.encodeNullableSerializableElement(descriptor, 28, BooleanSerializer as KSerializer<Boolean>, value.canRestore)
        }
        if (output.shouldEncodeElementDefault(descriptor, 29) || value.canPermanentDelete != null) {
            output.encodeNullableSerializableElement(descriptor, 29, BooleanSerializer as KSerializer<Boolean>, value.canPermanentDelete)
        }
        if (output.shouldEncodeElementDefault(descriptor, 30) || value.projectId != null) {
            output.encodeNullableSerializableElement(descriptor, 30, StringSerializer as KSerializer<String>, value.projectId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 31) || value.creatorId != null) {
            output.encodeNullableSerializableElement(descriptor, 31, StringSerializer as KSerializer<String>, value.creatorId)
        }
        if (output.shouldEncodeElementDefault(descriptor, 32) || value.createdAt != null) {
            output.encodeNullableSerializableElement(descriptor, 32, StringSerializer as KSerializer<String>, value.createdAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 33) || value.updatedAt != null) {
            output.encodeNullableSerializableElement(descriptor, 33, StringSerializer as KSerializer<String>, value.updatedAt)
        }
        if (output.shouldEncodeElementDefault(descriptor, 34) || value.remarks != null) {
            output.encodeNullableSerializableElement(descriptor, 34, StringSerializer as KSerializer<String>, value.remarks)
        }
        // followUpItems uses cs[35], matching entry 35 of childSerializers.
        if (output.shouldEncodeElementDefault(descriptor, 35) || value.followUpItems != null) {
            output.encodeNullableSerializableElement(descriptor, 35, cs[35], value.followUpItems)
        }
        if (output.shouldEncodeElementDefault(descriptor, 36) || value.userTemplateId != null) {
            output.encodeNullableSerializableElement(descriptor, 36, StringSerializer as KSerializer<String>, value.userTemplateId)
        }
        // A non-null snapshot is handed to LogTemplateSnapshotSerializer, which writes it as a
        // nested value under element 37.
        if (output.shouldEncodeElementDefault(descriptor, 37) || value.templateSnapshot != null) {
            output.encodeNullableSerializableElement(descriptor, 37, LogTemplateSnapshotSerializer, value.templateSnapshot)
        }
        // Closes the structure after the last element; without it the encoder is left inside the
        // object.
        output.endStructure(descriptor)
    }
    /**
     * Builds a LogEntry from elements that may arrive in any order and any subset. Each element
     * lands in a local and sets its presence bit, and the masks plus all 38 locals are passed to
     * the constructor once the decoder reports no more elements.
     */
    override fun deserialize(decoder: Decoder): LogEntry {
        val input = decoder.beginStructure(descriptor)
        // cs supplies the list serializers for indices 21 and 35, the same ones serialize uses, so
        // both directions agree on list format.
        val cs = LogEntry.childSerializers
        // Every local starts as null, so an element absent from input stays null. id and logDate
        // are String? here even though they decode as non-null, because they too may never arrive,
        // and then their bits 0 and 1 stay clear.
        var id: String? = null
        var logDate: String? = null
        var logType: String? = null
        var weather: String? = null
        var windForce: String? = null
        var temperature: String? = null
        var productionRecord: String? = null
        var qualitySafetyRecord: String? = null
        var materialsRecord: String? = null
        var remarkDay: String? = null
        var remarkNight: String? = null
        var creatorName: String? = null
        var firstSavedAt: String? = null
        var constructionSummary: String? = null
        var supervisionWork: String? = null
        var clarificationHandling: String? = null
        var safetyWork: String? = null
        var safetyIssues: String? = null
        var handlingResults: String? = null
        var managerName: String? = null
        var recorderName: String? = null
        var photos: List<String>? = null
        var isLocked: Boolean? = null
        var createdById: String? = null
        var inTrash: Boolean? = null
        var deletedAt: String? = null
        var deletedByName: String? = null
        var expiresAt: String? = null
        var canRestore: Boolean? = null
        var canPermanentDelete: Boolean? = null
        var projectId: String? = null
        var creatorId: String? = null
        var createdAt: String? = null
        var updatedAt: String? = null
        var remarks: String? = null
        var followUpItems: List<String>? = null
        var userTemplateId: String? = null
        // Holds the value LogTemplateSnapshotSerializer reads for element 37.
        var templateSnapshot: app.model.TemplateSnapshot? = null
        // Each set bit marks an element that was present in the input.
        var bitMask1 = 0
        // Elements 32 to 37 do not fit in bitMask1's 32 bits, so bitMask2 tracks them from bit 0.
        // Index 32 sets bit 0 and index 37 sets bit 5, so all six present gives bitMask2 = 63.
        var bitMask2 = 0
        // Cleared only by the -1 case; every other path either decodes an element and loops or
        // throws.
        var decoding = true
        while (decoding) {
            // Returns the next element's index in the order the input holds them, or -1 once the
            // structure has no more elements; an index the decoder reports twice runs its case
            // again.
            val index = input.decodeElementIndex(descriptor)
            // Any index outside 0 to 37 other than -1 reaches the else branch and throws
            // UnknownFieldException, abandoning the decode before endStructure.
            when (index) {
                -1 -> decoding = false
                0 -> {
                    // The required strings use decodeStringElement, which yields a non-null
                    // String, unlike the nullable calls below.
                    id = input.decodeStringElement(descriptor, 0)
                    bitMask1 = bitMask1 or (1 shl 0)
                }
                1 -> {
                    logDate = input.decodeStringElement(descriptor, 1)
                    bitMask1 = bitMask1 or (1 shl 1)
                }
                2 -> {
                    // The current local is passed as the previous value, so a repeated element is
                    // decoded with the earlier result available to the serializer. An explicit
                    // null in input sets the local to null and still sets the bit, so
                    // present-but-null and absent stay distinguishable.
                    logType = input.decodeNullableSerializableElement(descriptor, 2, StringSerializer, logType)
                    bitMask1 = bitMask1 or (1 shl 2)
                }
                3 -> {
                    weather = input.decodeNullableSerializableElement(descriptor, 3, StringSerializer, weather)
                    bitMask1 = bitMask1 or (1 shl 3)
                }
                4 -> {
                    windForce = input.decodeNullableSerializableElement(descriptor, 4, StringSerializer, windForce)
                    bitMask1 = bitMask1 or (1 shl 4)
                }
                5 -> {
                    temperature = input.decodeNullableSerializableElement(descriptor, 5, StringSerializer, temperature)
                    bitMask1 = bitMask1 or (1 shl 5)
                }
                6 -> {
                    productionRecord = input.decodeNullableSerializableElement(descriptor, 6, StringSerializer, productionRecord)
                    bitMask1 = bitMask1 or (1 shl 6)
                }
                7 -> {
                    qualitySafetyRecord = input.decodeNullableSerializableElement(descriptor, 7, StringSerializer, qualitySafetyRecord)
                    bitMask1 = bitMask1 or (1 shl 7)
                }
                8 -> {
                    materialsRecord = input.decodeNullableSerializableElement(descriptor, 8, StringSerializer, materialsRecord)
                    bitMask1 = bitMask1 or (1 shl 8)
                }
                9 -> {
                    remarkDay = input.decodeNullableSerializableElement(descriptor, 9, StringSerializer, remarkDay)
                    bitMask1 = bitMask1 or (1 shl 9)
                }
                10 -> {
                    remarkNight = input.decodeNullableSerializableElement(descriptor, 10, StringSerializer, remarkNight)
                    bitMask1 = bitMask1 or (1 shl 10)
                }
                11 -> {
                    creatorName = input.decodeNullableSerializableElement(descriptor, 11, StringSerializer, creatorName)
                    bitMask1 = bitMask1 or (1 shl 11)
                }
                12 -> {
                    firstSavedAt = input.decodeNullableSerializableElement(descriptor, 12, StringSerializer, firstSavedAt)
                    bitMask1 = bitMask1 or (1 shl 12)
                }
                13 -> {
                    constructionSummary = input.decodeNullableSerializableElement(descriptor, 13, StringSerializer, constructionSummary)
                    bitMask1 = bitMask1 or (1 shl 13)
                }
                14 -> {
                    supervisionWork = input.decodeNullableSerializableElement(descriptor, 14, StringSerializer, supervisionWork)
                    bitMask1 = bitMask1 or (1 shl 14)
                }
                15 -> {
                    clarificationHandling = input.decodeNullableSerializableElement(descriptor, 15, StringSerializer, clarificationHandling)
                    bitMask1 = bitMask1 or (1 shl 15)
                }
                16 -> {
                    safetyWork = input.decodeNullableSerializableElement(descriptor, 16, StringSerializer, safetyWork)
                    bitMask1 = bitMask1 or (1 shl 16)
                }
                17 -> {
                    safetyIssues = input.decodeNullableSerializableElement(descriptor, 17, StringSerializer, safetyIssues)
                    bitMask1 = bitMask1 or (1 shl 17)
                }
                18 -> {
                    handlingResults = input.decodeNullableSerializableElement(descriptor, 18, StringSerializer, handlingResults)
                    bitMask1 = bitMask1 or (1 shl 18)
                }
                19 -> {
                    managerName = input.decodeNullableSerializableElement(descriptor, 19, StringSerializer, managerName)
                    bitMask1 = bitMask1 or (1 shl 19)
                }
                20 -> {
                    recorderName = input.decodeNullableSerializableElement(descriptor, 20, StringSerializer, recorderName)
                    bitMask1 = bitMask1 or (1 shl 20)
                }
                21 -> {
                    // photos decodes through cs[21], the list serializer that serialize writes it
                    // with.
                    photos = input.decodeNullableSerializableElement(descriptor, 21, cs[21], photos)
                    bitMask1 = bitMask1 or (1 shl 21)
                }
                22 -> {
                    // Boolean elements decode through BooleanSerializer with the same null and bit
                    // handling as the strings.
                    isLocked = input.decodeNullableSerializableElement(descriptor, 22, BooleanSerializer, isLocked)
                    bitMask1 = bitMask1 or (1 shl 22)
                }
                23 -> {
                    createdById = input.decodeNullableSerializableElement(descriptor, 23, StringSerializer, createdById)
                    bitMask1 = bitMask1 or (1 shl 23)
                }
                24 -> {
                    inTrash = input.decodeNullableSerializableElement(descriptor, 24, BooleanSerializer, inTrash)
                    bitMask1 = bitMask1 or (1 shl 24)
                }
                25 -> {
                    deletedAt = input.decodeNullableSerializableElement(descriptor, 25, StringSerializer, deletedAt)
                    bitMask1 = bitMask1 or (1 shl 25)
                }
                26 -> {
                    deletedByName = input.decodeNullableSerializableElement(descriptor, 26, StringSerializer, deletedByName)
                    bitMask1 = bitMask1 or (1 shl 26)
                }
                27 -> {
                    expiresAt = input.decodeNullableSerializableElement(descriptor, 27, StringSerializer, expiresAt)
                    bitMask1 = bitMask1 or (1 shl 27)
                }
                28 -> {
                    canRestore = input.decodeNullableSerializableElement(descriptor, 28, BooleanSerializer, canRestore)
                    bitMask1 = bitMask1 or (1 shl 28)
                }
                29 -> {
                    canPermanentDelete = input.decodeNullableSerializableElement(descriptor, 29, BooleanSerializer, canPermanentDelete)
                    bitMask1 = bitMask1 or (1 shl 29)
                }
                30 -> {
                    projectId = input.decodeNullableSerializableElement(descriptor, 30, StringSerializer, projectId)
                    bitMask1 = bitMask1 or (1 shl 30)
                }
                31 -> {
                    creatorId = input.decodeNullableSerializableElement(descriptor, 31, StringSerializer, creatorId)
                    // 1 shl 31 is the Int sign bit, so bitMask1 goes negative once creatorId
                    // arrives; for example, all elements 0 to 31 present gives bitMask1 = -1.
                    bitMask1 = bitMask1 or (1 shl 31)
                }
                32 -> {
                    createdAt = input.decodeNullableSerializableElement(descriptor, 32, StringSerializer, createdAt)
                    // From here the bit position is the index minus 32, so createdAt sets bit 0 of
                    // bitMask2.
                    bitMask2 = bitMask2 or (1 shl 0)
                }
                33 -> {
                    updatedAt = input.decodeNullableSerializableElement(descriptor, 33, StringSerializer, updatedAt)
                    bitMask2 = bitMask2 or (1 shl 1)
                }
                34 -> {
                    remarks = input.decodeNullableSerializableElement(descriptor, 34, StringSerializer, remarks)
                    bitMask2 = bitMask2 or (1 shl 2)
                }
                35 -> {
                    followUpItems = input.decodeNullableSerializableElement(descriptor, 35, cs[35], followUpItems)
                    bitMask2 = bitMask2 or (1 shl 3)
                }
                36 -> {
                    userTemplateId = input.decodeNullableSerializableElement(descriptor, 36, StringSerializer, userTemplateId)
                    bitMask2 = bitMask2 or (1 shl 4)
                }
                37 -> {
                    // Last element; its bit is 1 shl 5 = 32 in bitMask2.
                    templateSnapshot = input.decodeNullableSerializableElement(descriptor, 37, LogTemplateSnapshotSerializer, templateSnapshot)
                    bitMask2 = bitMask2 or (1 shl 5)
                }
                else -> throw UnknownFieldException(index)
            }
        }
        // Runs only after the decoder reports -1, so the decoder finishes the structure before the
        // object is built.
        input.endStructure(descriptor)
        // The constructor takes bitMask1, bitMask2, then all 38 values in index order. Reordering
        // these arguments or the descriptor elements without the other would pair values with the
        // wrong fields.
        return LogEntry(
            bitMask1,
            bitMask2,
            id,
            logDate,
            logType,
            weather,
            windForce,
            temperature,
            productionRecord,
            qualitySafetyRecord,
            materialsRecord,
            remarkDay,
            remarkNight,
            creatorName,
            firstSavedAt,
            constructionSummary,
            supervisionWork,
            clarificationHandling,
            safetyWork,
            safetyIssues,
            handlingResults,
            managerName,
            recorderName,
            photos,
            isLocked,
            createdById,
            inTrash,
            deletedAt,
            deletedByName,
            expiresAt,
            canRestore,
            canPermanentDelete,
            projectId,
            creatorId,
            createdAt,
            updatedAt,
            remarks,
            followUpItems,
            userTemplateId,
            templateSnapshot,
        )
    }
}
