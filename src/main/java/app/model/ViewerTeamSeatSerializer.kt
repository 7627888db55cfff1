package app.model

object ViewerTeamSeatSerializer : de.c0<ViewerTeamSeat> {
    private val descriptor: be.g_2 = de.b1_2("com.elvaria.shared.model.ViewerTeamSeat", this, 5).also { descriptor ->
        descriptor.k("planId", true)
        descriptor.k("tier", true)
        descriptor.k("teamId", true)
        descriptor.k("expiresAt", true)
        descriptor.k("lockRemainingDays", true)
    }

    /**
     * The defaults compared here are the empty string for planId, tier and expiresAt, null for
     * teamId, and 0 for lockRemainingDays. A matching value is skipped unless n(serialDesc) is
     * true.
     */
    override fun a(encoder: ce.d_2, value: ViewerTeamSeat) {
        val serialDesc = descriptor
        val compositeOutput: ce.b_2 = encoder.c(serialDesc)
        if (compositeOutput.n(serialDesc) || value.planId != "") {
            compositeOutput.v(serialDesc, 0, value.planId)
        }
        if (compositeOutput.n(serialDesc) || value.tier != "") {
            compositeOutput.v(serialDesc, 1, value.tier)
        }
        if (compositeOutput.n(serialDesc) || value.teamId != null) {
            compositeOutput.o(serialDesc, 2, de.m1_2, value.teamId)
        }
        if (compositeOutput.n(serialDesc) || value.expiresAt != "") {
            compositeOutput.v(serialDesc, 3, value.expiresAt)
        }
        if (compositeOutput.n(serialDesc) || value.lockRemainingDays != 0) {
            // This call takes the index first and the descriptor last, unlike the v and o calls
            // above.
            compositeOutput.y(4, value.lockRemainingDays, serialDesc)
        }
        compositeOutput.a(serialDesc)
    }

    override fun b(): Array<zd.a_2<*>> {
        return de.z0_2.b
    }

    override fun c(decoder: ce.c_2): ViewerTeamSeat {
        val serialDesc = descriptor
        val compositeInput: ce.a_2 = decoder.c(serialDesc)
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
                    teamId = compositeInput.r(serialDesc, 2, de.m1_2, teamId) as String?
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
                    throw fe.s_2(decodeThisElementIndex)
                }
            }
        }
        compositeInput.a(serialDesc)
        // Argument order differs from descriptor order: lockRemainingDays comes right after the
        // mask, ahead of the strings. String elements missing from the input are passed as null.
        return ViewerTeamSeat(bitMask0, lockRemainingDays, planId, tier, teamId, expiresAt)
    }

    override fun d(): Array<zd.a_2<*>> {
        val stringSerializer = m3.c_2.a0(de.m1_2)
        // Positions follow the descriptor. Only teamId uses the wrapped form, since it is the one
        // element compared with null.
        return arrayOf<zd.a_2<*>>(de.m1_2, de.m1_2, stringSerializer, de.m1_2, de.j0_2)
    }

    override fun e(): be.g_2 {
        return descriptor
    }
}
