/*
 * Wraps ApiClient calls so callers receive plain results or a ResponseException. Each method
 * checks the returned envelope and throws on failure with a method-specific fallback message.
 * Methods with results then extract the envelope data, sometimes substituting a default.
 */
package app.api

import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import app.model.DailyTime

class AppService(private val apiClient: ApiClient) {
    companion object {
        // Prefers the response message, then its error text, then the given fallback.
        private fun ApiEnvelope<*>.buildError(defaultMessage: String): ResponseException {
            // Blank strings count as absent, so a whitespace-only message falls through to the
            // error text.
            val resolvedMessage = message?.takeIf { it.isNotBlank() }
                ?: error?.takeIf { it.isNotBlank() }
                ?: defaultMessage
            return ResponseException(rawBody, resolvedMessage, statusCode)
        }

        private fun ApiEnvelope<*>.unwrapResponse(): Any {
            // Both the HTTP status and the envelope's own success flag must pass, and either one
            // failing throws.
            if (!isHttpOk || !isSuccess) {
                throw buildError("Failed to check app version")
            }
            // A successful envelope with null data also throws, where the consent getters return a
            // default instead.
            return data ?: throw ResponseException(
                rawBody,
                "Failed to check app version",
                statusCode
            )
        }
    }

    suspend fun checkAppVersion(version: String, buildNumber: Int): Any {
        return apiClient.checkAppVersion(version, buildNumber).unwrapResponse()
    }

    suspend fun sendStringPair(key: String, value: String): Any {
        return apiClient.sendStringPair(key, value).unwrapResponse()
    }

    suspend fun deleteAiConsent() {
        val response = apiClient.deleteAiConsent()
        if (!response.isHttpOk || !response.isSuccess) {
            throw response.buildError("Failed to delete AI consent")
        }
    }

    suspend fun getAiConsent(): String {
        val response = apiClient.getAiConsent()
        if (!response.isHttpOk || !response.isSuccess) {
            throw response.buildError("Failed to get AI consent")
        }
        // Null data yields the text "{}" rather than throwing.
        return response.data?.toString() ?: "{}"
    }

    suspend fun putAiConsent(value: Int): String {
        val response = apiClient.putAiConsent(value)
        if (!response.isHttpOk || !response.isSuccess) {
            throw response.buildError("Failed to put AI consent")
        }
        return response.data?.toString() ?: "{}"
    }

    suspend fun saveLogReminder(enabled: Boolean?, hour: Int?, minute: Int?): DailyTime {
        val response = apiClient.saveLogReminder(enabled, hour, minute)
        if (!response.isHttpOk || !response.isSuccess) {
            throw response.buildError("Failed to save log reminder")
        }
        // Without server data the reminder is rebuilt from the request: a missing hour becomes 19,
        // a missing minute 0, and a null enabled flag false.
        val reminder = response.data ?: DailyTime(
            hour = hour ?: 19,
            minute = minute ?: 0,
            enabled = enabled == true
        )
        // Clamps values from either source, so hour 25 becomes 23 and minute -5 becomes 0.
        return reminder.copy(
            hour = reminder.hour.coerceIn(0, 23),
            minute = reminder.minute.coerceIn(0, 59)
        )
    }

    suspend fun reportClientError(details: String) {
        val response = apiClient.reportClientError(details)
        if (!response.isHttpOk || !response.isSuccess) {
            throw response.buildError("Failed to report client error")
        }
    }
}
