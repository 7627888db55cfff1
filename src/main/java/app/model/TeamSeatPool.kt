/*
 * Team seat pool model for kotlinx.serialization. id is the only property without a default, so it
 * is the one the input must supply; cycle defaults to "yearly".
 */
package app.model

@kotlinx.serialization.Serializable
data class TeamSeatPool(
    val id: String,
    val tier: String = "",
    val cycle: String = "yearly",
    val seats: Int = 0,
    val status: String = "",
    val expiresAt: String = "",
    val expired: Boolean = false,
    val used: Int = 0,
    val available: Int = 0,
    val seatsDetail: List<TeamSeatDetail> = emptyList(),
) {
    companion object {
        /**
         * Ten entries, one per constructor property; only the last, for seatsDetail, is non-null.
         */
        @JvmField
        val childSerializers: Array<kotlinx.serialization.KSerializer<*>?> = arrayOf(
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            null,
            kotlinx.serialization.builtins.ListSerializer(TeamSeatDetailSerializer),
        )
    }
}
