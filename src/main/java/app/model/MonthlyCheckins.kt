/*
 * Holds a month and its members; absent members decode as empty.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable data class MonthlyCheckins(
    val month: String? = null,
    val members: List<CheckinMonthlyMember> = emptyList()
)
