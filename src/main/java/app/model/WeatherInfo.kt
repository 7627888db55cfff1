/*
 * Serializable weather and location record; all eight string fields are optional and default to
 * null.
 */
package app.model

import kotlinx.serialization.Serializable

@Serializable
data class WeatherInfo(
    val weather: String? = null,
    val temperature: String? = null,
    val windForce: String? = null,
    val city: String? = null,
    val address: String? = null,
    val weatherPlace: String? = null,
    val highTemp: String? = null,
    val lowTemp: String? = null,
)
