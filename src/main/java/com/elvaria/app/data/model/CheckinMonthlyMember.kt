/*
 * Holds one member's check-ins for a month: identity fields that may be null, plus the date list,
 * count and per-check-in records.
 */
package com.elvaria.app.data.model

import com.google.gson.annotations.SerializedName

/**
 * Every parameter has a default, so Kotlin generates a no-arg constructor and Gson leaves omitted
 * keys at these values.
 */
data class CheckinMonthlyMember(
    @SerializedName("userId")
    val userId: String? = null,
    @SerializedName("displayName")
    val displayName: String? = null,
    val username: String? = null,
    val role: String? = null,
    val dates: List<String> = emptyList(),
    val count: Int = 0,
    val records: List<MemberCheckin>? = null
)
