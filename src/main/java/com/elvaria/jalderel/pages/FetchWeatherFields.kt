package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.weather

/**
 * Forwards the field map to the weather service (a null value goes as an empty one) and reads the answer.
 */
suspend fun fetchWeatherFields(fields: Map<String, String?>): WeatherFields =
    logEditorJson.decodeFromJsonElement(WeatherFields.serializer(), ZhujJalderelServices.weather().fetchWeather(fields.mapValues { it.value.orEmpty() }))
