package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.weather

/**
 * Forwards the field map as given, nulls included, to the weather service.
 */
suspend fun fetchWeatherFields(fields: Map<String, String?>): WeatherFields =
    ZhujJalderelServices.weather().fetchWeather(fields)
