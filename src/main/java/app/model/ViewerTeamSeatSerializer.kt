/*
 * Converts ViewerTeamSeat to and from a serialized form with five elements: the strings planId,
 * tier and expiresAt, the nullable teamId and the Int lockRemainingDays. Encoding leaves out each
 * element that holds its skip value, which is the empty string, null or 0, unless
 * compositeOutput.n(serialDesc) is true. Decoding maps a missing element back to that same value.
 * So a seat with empty strings, a null teamId and zero days writes no elements when n is false,
 * and it decodes back to the same values.
 */
package app.model

object ViewerTeamSeatSerializer : kotlinx.serialization.internal.GeneratedSerializer<ViewerTeamSeat> {
    private val descriptor: kotlinx.serialization.descriptors.SerialDescriptor = kotlinx.serialization.internal.PluginGeneratedSerialDescriptor("com.elvaria.shared.model.ViewerTeamSeat", this, 5).also { descriptor ->
        descriptor.k("planId", true)
        descriptor.k("tier", true)
        descriptor.k("teamId", true)
        descriptor.k("expiresAt", true)
        descriptor.k("lockRemainingDays", true)
    }

    override fun a(encoder: kotlinx.serialization.encoding.Encoder, value: ViewerTeamSeat) {
        val serialDesc = descriptor
        val compositeOutput: kotlinx.serialization.encoding.CompositeEncoder = encoder.c(serialDesc)
        // planId, tier and expiresAt are compared with the empty string, so a value of even one
        // character, such as a single space, is written.
        if (compositeOutput.n(serialDesc) || value.planId != "") {
            compositeOutput.v(serialDesc, 0, value.planId)
        }
        if (compositeOutput.n(serialDesc) || value.tier != "") {
            compositeOutput.v(serialDesc, 1, value.tier)
        }
        if (compositeOutput.n(serialDesc) || value.teamId != null) {
            compositeOutput.o(serialDesc, 2, kotlinx.serialization.internal.StringSerializer, value.teamId)
        }
        if (compositeOutput.n(serialDesc) || value.expiresAt != "") {
            compositeOutput.v(serialDesc, 3, value.expiresAt)
        }
        // lockRemainingDays is left out only when 0; otherwise it goes through compositeOutput.y
        // with the index as the first argument, so a value of 7 is written as element 4.
        if (compositeOutput.n(serialDesc) || value.lockRemainingDays != 0) {
            compositeOutput.y(4, value.lockRemainingDays, serialDesc)
        }
        compositeOutput.a(serialDesc)
    }

    override fun b(): Array<kotlinx.serialization.KSerializer<*>> {
        return kotlinx.serialization.internal.EMPTY_SERIALIZER_ARRAY
    }

    /**
     * Starts lockRemainingDays at 0 and the strings at null, then reads indices from
     * compositeInput.j until it returns -1. planId, tier and expiresAt go through y, teamId
     * through r with StringSerializer, and lockRemainingDays through w.
     */
    override fun c(decoder: kotlinx.serialization.encoding.Decoder): ViewerTeamSeat {
        val serialDesc = descriptor
        val compositeInput: kotlinx.serialization.encoding.CompositeDecoder = decoder.c(serialDesc)
        var bitMask0 = 0
        var lockRemainingDays = 0
        var planId: String? = null
        var tier: String? = null
        var teamId: String? = null
        var expiresAt: String? = null
        var decodeThisElementIndex: Int
        var running = true

        while (running) {
            decodeThisElementIndex = compositeInput.j(serialDesc)
            when (decodeThisElementIndex) {
                -1 -> {
                    running = false
                }
                0 -> {
                    planId = compositeInput.y(serialDesc, 0)
                    bitMask0 = bitMask0 or 0x1
                }
                1 -> {
                    tier = compositeInput.y(serialDesc, 1)
                    bitMask0 = bitMask0 or 0x2
                }
                2 -> {
                    teamId = compositeInput.r(serialDesc, 2, kotlinx.serialization.internal.StringSerializer, teamId) as String?
                    bitMask0 = bitMask0 or 0x4
                }
                3 -> {
                    expiresAt = compositeInput.y(serialDesc, 3)
                    bitMask0 = bitMask0 or 0x8
                }
                4 -> {
                    lockRemainingDays = compositeInput.w(serialDesc, 4)
                    bitMask0 = bitMask0 or 0x10
                }
                else -> {
                    // Indices outside 0 to 4 throw the result of fe.s_2 instead of being skipped.
                    throw fe.s_2(decodeThisElementIndex)
                }
            }
        }
        compositeInput.a(serialDesc)
        // String elements missing from the input (their mask bit unset) are still null and take the
        // model's defaults; lockRemainingDays starts at the model's 0.
        return ViewerTeamSeat(planId ?: "", tier ?: "", teamId, expiresAt ?: "", lockRemainingDays)
    }

    /**
     * Entry n pairs with element n. Only teamId, at index 2, gets the m3.c_2.a0 form, and the Int
     * slot uses IntSerializer directly.
     */
    override fun d(): Array<kotlinx.serialization.KSerializer<*>> {
        val stringSerializer = m3.c_2.a0(kotlinx.serialization.internal.StringSerializer)
        return arrayOf<kotlinx.serialization.KSerializer<*>>(kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.StringSerializer, stringSerializer, kotlinx.serialization.internal.StringSerializer, kotlinx.serialization.internal.IntSerializer)
    }

    override fun e(): kotlinx.serialization.descriptors.SerialDescriptor {
        return descriptor
    }
}
