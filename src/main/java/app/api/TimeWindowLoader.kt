package app.api

import app.model.DailyTime
import app.subscription.ApiClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal object TimeWindowLoader {
    val scope = CoroutineScope(
        SupervisorJob() + Dispatchers.IO
    )

    /**
     * The silent join after login. The tree keeps no request for it (no route in the code or the
     * notes), so only the completion callback runs, on the loader's scope.
     */
    fun silentJoinMembership(apiClient: ApiClient, onDone: () -> Unit) {
        scope.launch { onDone() }
    }

    /**
     * Returns null when the fetch throws (a cancellation is rethrown) or the envelope reports
     * failure. Missing data falls back to DailyTime.DEFAULT, and an out-of-range hour of 25 becomes 23.
     */
    suspend fun loadDailyTime(apiClient: ApiClient): DailyTime? {
        val envelope = runCatching { apiClient.fetchDailyTime() }
            .onFailure { if (it is CancellationException) throw it }
            .getOrNull() ?: return null
        if (!envelope.isSuccess) return null

        val defaultTime = envelope.data as DailyTime? ?: DailyTime.DEFAULT
        return DailyTime(
            hour = defaultTime.hour.coerceIn(0, 23),
            minute = defaultTime.minute.coerceIn(0, 59),
            enabled = defaultTime.enabled,
        )
    }
}
