/*
 * Groups member check-in summaries under one month; members defaults to empty.
 */
package com.elvaria.app.data.model

data class MonthlyCheckins(
    val month: String? = null,
    val members: List<CheckinMonthlyMember> = emptyList()
)
