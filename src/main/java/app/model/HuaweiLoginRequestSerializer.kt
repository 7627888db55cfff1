package app.model

object HuaweiLoginRequestSerializer : de.c0<HuaweiLoginRequest> {
    private val descriptor: be.g_2 = de.b1_2("com.elvaria.shared.model.HuaweiLoginRequest", this, 1).also { descriptor ->
        descriptor.k("authorizationCode", false)
    }

    override fun a(encoder: ce.d_2, value: HuaweiLoginRequest) {
        val serialDesc = descriptor
        val compositeOutput: ce.b_2 = encoder.c(serialDesc)
        compositeOutput.v(serialDesc, 0, value.authorizationCode)
        compositeOutput.a(serialDesc)
    }

    override fun b(): Array<zd.a_2<*>> {
        return de.z0_2.b
    }

    /**
     * If authorizationCode is missing, string stays null and bit 0 stays clear. Both go to the
     * constructor, mask first.
     */
    override fun c(decoder: ce.c_2): HuaweiLoginRequest {
        val serialDesc = descriptor
        val compositeInput: ce.a_2 = decoder.c(serialDesc)
        var bitMask0 = 0
        var string: String? = null
        var decodeThisElementIndex: Int
        var running = true

        while (running) {
            decodeThisElementIndex = compositeInput.j(serialDesc)
            when (decodeThisElementIndex) {
                -1 -> {
                    running = false
                }
                0 -> {
                    string = compositeInput.y(serialDesc, 0)
                    bitMask0 = bitMask0 or 0x1
                }
                else -> {
                    throw fe.s_2(decodeThisElementIndex)
                }
            }
        }
        compositeInput.a(serialDesc)
        return HuaweiLoginRequest(bitMask0, string)
    }

    override fun d(): Array<zd.a_2<*>> {
        return arrayOf<zd.a_2<*>>(de.m1_2)
    }

    override fun e(): be.g_2 {
        return descriptor
    }
}
