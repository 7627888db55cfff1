package com.elvaria.app.data.model

import d6.b_2

/**
 * count is stored separately from dates; nothing here keeps them equal.
 */
data class CheckinMonthlyMember(
    @b_2("userId")
    val userId: String? = null,
    @b_2("displayName")
    val displayName: String? = null,
    val username: String? = null,
    val role: String? = null,
    val dates: List<String> = emptyList(),
    val count: Int = 0,
    val records: List<MemberCheckin>? = null
)
