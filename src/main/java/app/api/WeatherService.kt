/*
 * Fetches weather data from ApiClient and unwraps each envelope into its payload with
 * unwrapResponse. fetchWeatherAt only converts a coordinate pair into the lat and lng string
 * parameters that fetchWeather also accepts directly.
 */
package app.api

import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import kotlinx.serialization.json.JsonElement

class WeatherService(@JvmField val apiClient: ApiClient) {

    suspend fun fetchWeatherAt(lat: Double, lng: Double): JsonElement {
        return unwrapResponse(
            apiClient.fetchWeather(mapOf("lat" to lat.toString(), "lng" to lng.toString())),
        )
    }

    suspend fun fetchWeather(params: Map<String, String>): JsonElement {
        return unwrapResponse(apiClient.fetchWeather(params))
    }

    companion object {
        /**
         * Returns the envelope's data, or throws a [RawResponseException] carrying the server's
         * message, its error text or a fallback message.
         */
        @JvmStatic
        fun <T> unwrapResponse(envelope: ApiEnvelope<T>): T {
            val rawBody = envelope.rawBody
            val statusCode = envelope.statusCode
            return if (envelope.isHttpOk && envelope.isSuccess) {
                // A success without data is still an error and is reported with the fixed fallback
                // text.
                envelope.data ?: throw RawResponseException(rawBody, statusCode, "Failed to get weather")
            } else {
                throw RawResponseException(
                    rawBody,
                    statusCode,
                    envelope.message?.takeIf { it.isNotBlank() } ?: envelope.error?.takeIf { it.isNotBlank() } ?: "Failed to get weather",
                )
            }
        }
    }
}
