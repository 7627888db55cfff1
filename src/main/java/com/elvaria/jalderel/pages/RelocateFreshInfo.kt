/*
 * Fetches weather for the given coordinates inside zhujCall and decodes the JSON into WeatherInfo.
 */
package com.elvaria.jalderel.pages

import app.model.WeatherInfo
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.weather
import com.elvaria.jalderel.data.zhujCall

internal suspend fun relocateFreshInfo(
    nextLat: String,
    nextLng: String,
): Pair<WeatherInfo?, String?> =
    zhujCall {
        weatherJson.decodeFromJsonElement(
            WeatherInfo.serializer(),
            ZhujJalderelServices.weather().fetchWeatherAt(
                lat = nextLat.toDouble(),
                lng = nextLng.toDouble(),
            ),
        )
    }
