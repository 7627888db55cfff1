package app.api

import app.model.DailyTime
import app.subscription.ApiClient

internal object TimeWindowLoader {
    val scope = ld.d0_2.c(
        bd.a_2.f0(ld.d0_2.e(), ld.l0_2.a)
    )

    /**
     * Returns null when the fetch throws or the envelope reports failure. Missing data falls back
     * to DailyTime.DEFAULT, and an out-of-range hour of 25 becomes 23.
     */
    suspend fun loadDailyTime(apiClient: ApiClient): DailyTime? {
        val envelope = runCatching { DailyTimeCalls.fetchDailyTime(apiClient) }.getOrNull() ?: return null
        if (!envelope.isSuccess) return null

        val defaultTime = envelope.data as DailyTime? ?: DailyTime.DEFAULT
        return DailyTime(
            hour = defaultTime.hour.coerceIn(0, 23),
            minute = defaultTime.minute.coerceIn(0, 59),
            enabled = defaultTime.enabled,
        )
    }
}
