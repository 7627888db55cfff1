/*
 * Serializable per-member record of check-in dates, a count and optional records; every property
 * has a default, so any key may be absent.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class CheckinMonthlyMember(
    val userId: String? = null,
    val displayName: String? = null,
    val username: String? = null,
    val role: String? = null,
    val dates: List<String> = emptyList(),
    val count: Int = 0,
    val records: List<MemberCheckin>? = null,
) {
    companion object {
    }
}
