package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.weather

/** 按经纬度查询天气。 */
private suspend fun weatherAtLocation(lat: Double, lng: Double): String? =
    ZhujJalderelServices.weather().fetchWeatherAt(lat, lng)
