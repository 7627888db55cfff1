/*
 * Fetches weather for a latitude and longitude inside zhujCall, then decodes the reply into
 * WeatherInfo, skipping any keys it does not read.
 */
package com.elvaria.jalderel.pages

import app.model.WeatherInfo
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.weather
import com.elvaria.jalderel.data.zhujCall
import kotlinx.serialization.json.Json

/** The weather reply carries more fields than [WeatherInfo] reads. */
internal val weatherJson = Json { ignoreUnknownKeys = true }

suspend fun locateForProjectInfo(nextLat: String, nextLng: String) = zhujCall {
    // Both strings are parsed here, so a non-numeric coordinate throws before fetchWeatherAt runs.
    weatherJson.decodeFromJsonElement(WeatherInfo.serializer(), ZhujJalderelServices.weather().fetchWeatherAt(nextLat.toDouble(), nextLng.toDouble()))
}
