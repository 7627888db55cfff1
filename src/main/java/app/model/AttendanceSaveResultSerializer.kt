/*
 * Converts AttendanceSaveResult to and from a serialized form with five optional elements: the
 * counts created, updated, applied and total, and the skipped list. Encoding writes each element
 * in descriptor order and leaves out a null one unless compositeOutput.n(serialDesc) is true.
 * Decoding takes elements in whatever order the input gives and leaves absent ones null. Encoding,
 * decoding and d() all take the skipped element's serializer from
 * AttendanceSaveResult.childSerializers at index 4.
 */
package app.model

object AttendanceSaveResultSerializer : kotlinx.serialization.internal.GeneratedSerializer<AttendanceSaveResult> {
    /**
     * Registration order here fixes the indices 0 to 4 that a, c and d all use, so reordering an
     * entry shifts the index every method below refers to.
     */
    private val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.elvaria.shared.model.AttendanceSaveResult", this, 5).also { descriptor ->
        descriptor.k("created", true)
        descriptor.k("updated", true)
        descriptor.k("applied", true)
        descriptor.k("total", true)
        descriptor.k("skipped", true)
    }

    /**
     * Reads all five properties into locals first, then writes them by index. Example: created = 3
     * and updated = null writes element 0, and writes element 1 only when
     * compositeOutput.n(serialDesc) is true.
     */
    override fun a(encoder: kotlinx.serialization.encoding.Encoder, value: AttendanceSaveResult) {
        val skipped = value.skipped
        val total = value.total
        val applied = value.applied
        val updated = value.updated
        val created = value.created
        val serialDesc = descriptor
        val compositeOutput: kotlinx.serialization.encoding.CompositeEncoder = encoder.c(serialDesc)
        val childSerializers = AttendanceSaveResult.childSerializers
        if (compositeOutput.n(serialDesc) || created != null) {
            compositeOutput.o(serialDesc, 0, kotlinx.serialization.internal.IntSerializer, created)
        }
        if (compositeOutput.n(serialDesc) || updated != null) {
            compositeOutput.o(serialDesc, 1, kotlinx.serialization.internal.IntSerializer, updated)
        }
        if (compositeOutput.n(serialDesc) || applied != null) {
            compositeOutput.o(serialDesc, 2, kotlinx.serialization.internal.IntSerializer, applied)
        }
        if (compositeOutput.n(serialDesc) || total != null) {
            compositeOutput.o(serialDesc, 3, kotlinx.serialization.internal.IntSerializer, total)
        }
        if (compositeOutput.n(serialDesc) || skipped != null) {
            // skipped is a list, so it goes through the serializer stored in childSerializers[4]
            // rather than IntSerializer.
            compositeOutput.o(serialDesc, 4, childSerializers[4], skipped)
        }
        compositeOutput.a(serialDesc)
    }

    override fun b(): Array<kotlinx.serialization.KSerializer<*>> {
        return kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
    }

    /**
     * Loops on compositeInput.j until it yields -1. Each index 0 to 4 decodes into its local,
     * passing that local's current value as the fourth argument to r, and any other index throws
     * the result of fe.s_2.
     */
    override fun c(decoder: kotlinx.serialization.encoding.Decoder): AttendanceSaveResult {
        val serialDesc = descriptor
        val compositeInput: kotlinx.serialization.encoding.CompositeDecoder = decoder.c(serialDesc)
        val childSerializers = AttendanceSaveResult.childSerializers
        var bitMask0 = 0
        var created: Int? = null
        var updated: Int? = null
        var applied: Int? = null
        var total: Int? = null
        var skipped: List<AttendanceSkippedItem>? = null
        var decodeThisElementIndex: Int
        var running = true

        while (running) {
            decodeThisElementIndex = compositeInput.j(serialDesc)
            when (decodeThisElementIndex) {
                -1 -> {
                    running = false
                }
                0 -> {
                    created = compositeInput.r(serialDesc, 0, kotlinx.serialization.internal.IntSerializer, created) as Int?
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    updated = compositeInput.r(serialDesc, 1, kotlinx.serialization.internal.IntSerializer, updated) as Int?
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    applied = compositeInput.r(serialDesc, 2, kotlinx.serialization.internal.IntSerializer, applied) as Int?
                    bitMask0 = bitMask0 or 0x4
                }
                3 -> {
                    total = compositeInput.r(serialDesc, 3, kotlinx.serialization.internal.IntSerializer, total) as Int?
                    bitMask0 = bitMask0 or 0x8
                }
                4 -> {
                    skipped = compositeInput.r(serialDesc, 4, childSerializers[4], skipped) as List<AttendanceSkippedItem>?
                    bitMask0 = bitMask0 or 0x10
                }
                else -> {
                    throw fe.s_2(decodeThisElementIndex)
                }
            }
        }
        compositeInput.a(serialDesc)
        // The values go in descriptor order. Elements missing from the input are passed as null.
        return AttendanceSaveResult(created, updated, applied, total, skipped)
    }

    /**
     * Slot 4 takes childSerializers[4] wrapped by m3.c_2.a0, and one wrapped IntSerializer
     * instance fills the four count slots 0 to 3.
     */
    override fun d(): Array<kotlinx.serialization.KSerializer<*>> {
        val childSerializers = AttendanceSaveResult.childSerializers
        val intSerializer = m3.c_2.a0(kotlinx.serialization.internal.IntSerializer)
        val skippedSerializer = m3.c_2.a0(childSerializers[4])
        return arrayOf<kotlinx.serialization.KSerializer<*>>(intSerializer, intSerializer, intSerializer, intSerializer, skippedSerializer)
    }

    override fun e(): kotlinx.serialization.descriptors.SerialDescriptor {
        return descriptor
    }
}
