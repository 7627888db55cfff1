package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.weather
import com.elvaria.jalderel.data.zhujCall

private suspend fun relocateFreshInfo(
    nextLat: String,
    nextLng: String,
): JalderelCurrentLocationInfoResult =
    zhujCall {
        ZhujJalderelServices.weather().fetchWeatherAt(
            latitude = nextLat.toDouble(),
            longitude = nextLng.toDouble(),
        )
    }
