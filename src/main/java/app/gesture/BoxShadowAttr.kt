package app.gesture

/** Attribute set that remembers whether a box shadow has been applied. */
class BoxShadowAttr : h8.i_2() {

    @JvmField
    var shadowApplied = false

    /**
     * Sets the flag before delegating, and nothing here resets it, so it stays true after the
     * first call.
     */
    override fun boxShadow(boxShadow: h8.o_2): h8.i_2 {
        shadowApplied = true
        return super.boxShadow(boxShadow)
    }
}
