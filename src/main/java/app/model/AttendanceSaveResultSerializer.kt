package app.model

object AttendanceSaveResultSerializer : de.c0<AttendanceSaveResult> {
    /**
     * All five elements pass true and are nullable. Each is left out when null unless
     * n(serialDesc) is true.
     */
    private val descriptor: be.g_2 = de.b1_2("com.elvaria.shared.model.AttendanceSaveResult", this, 5).also { descriptor ->
        descriptor.k("created", true)
        descriptor.k("updated", true)
        descriptor.k("applied", true)
        descriptor.k("total", true)
        descriptor.k("skipped", true)
    }

    override fun a(encoder: ce.d_2, value: AttendanceSaveResult) {
        val skipped = value.skipped
        val total = value.total
        val applied = value.applied
        val updated = value.updated
        val created = value.created
        val serialDesc = descriptor
        val compositeOutput: ce.b_2 = encoder.c(serialDesc)
        // skipped takes its serializer from the companion's childSerializers at index 4. The
        // decoder and d() read the same slot, so that index must stay aligned with the descriptor.
        val childSerializers = AttendanceSaveResult.childSerializers
        if (compositeOutput.n(serialDesc) || created != null) {
            // A count of 0 is still written; only null is omitted.
            compositeOutput.o(serialDesc, 0, de.j0_2, created)
        }
        if (compositeOutput.n(serialDesc) || updated != null) {
            compositeOutput.o(serialDesc, 1, de.j0_2, updated)
        }
        if (compositeOutput.n(serialDesc) || applied != null) {
            compositeOutput.o(serialDesc, 2, de.j0_2, applied)
        }
        if (compositeOutput.n(serialDesc) || total != null) {
            compositeOutput.o(serialDesc, 3, de.j0_2, total)
        }
        if (compositeOutput.n(serialDesc) || skipped != null) {
            compositeOutput.o(serialDesc, 4, childSerializers[4], skipped)
        }
        compositeOutput.a(serialDesc)
    }

    override fun b(): Array<zd.a_2<*>> {
        return de.z0_2.b
    }

    override fun c(decoder: ce.c_2): AttendanceSaveResult {
        val serialDesc = descriptor
        val compositeInput: ce.a_2 = decoder.c(serialDesc)
        val childSerializers = AttendanceSaveResult.childSerializers
        var bitMask0 = 0
        var created: Int? = null
        var updated: Int? = null
        var applied: Int? = null
        var total: Int? = null
        var skipped: List<*>? = null
        var decodeThisElementIndex: Int
        var running = true

        while (running) {
            decodeThisElementIndex = compositeInput.j(serialDesc)
            // -1 ends the loop. Any index above 4 reaches the throw.
            when (decodeThisElementIndex) {
                -1 -> {
                    running = false
                }
                0 -> {
                    created = compositeInput.r(serialDesc, 0, de.j0_2, created) as Int?
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    updated = compositeInput.r(serialDesc, 1, de.j0_2, updated) as Int?
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    applied = compositeInput.r(serialDesc, 2, de.j0_2, applied) as Int?
                    bitMask0 = bitMask0 or 0x4
                }
                3 -> {
                    total = compositeInput.r(serialDesc, 3, de.j0_2, total) as Int?
                    bitMask0 = bitMask0 or 0x8
                }
                4 -> {
                    skipped = compositeInput.r(serialDesc, 4, childSerializers[4], skipped) as List<*>?
                    bitMask0 = bitMask0 or 0x10
                }
                else -> {
                    throw fe.s_2(decodeThisElementIndex)
                }
            }
        }
        compositeInput.a(serialDesc)
        // The mask comes first, then the values in descriptor order. Elements missing from the
        // input are passed as null.
        return AttendanceSaveResult(bitMask0, created, updated, applied, total, skipped)
    }

    override fun d(): Array<zd.a_2<*>> {
        val childSerializers = AttendanceSaveResult.childSerializers
        val intSerializer = m3.c_2.a0(de.j0_2)
        val skippedSerializer = m3.c_2.a0(childSerializers[4])
        return arrayOf<zd.a_2<*>>(intSerializer, intSerializer, intSerializer, intSerializer, skippedSerializer)
    }

    override fun e(): be.g_2 {
        return descriptor
    }
}
