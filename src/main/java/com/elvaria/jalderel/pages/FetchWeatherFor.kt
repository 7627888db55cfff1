package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.weather

// 经纬度字符串在此解析为 Double 后查询天气。
suspend fun fetchWeatherFor(nextLat: String, nextLng: String) =
    ZhujJalderelServices.weather().fetchWeatherAt(nextLat.toDouble(), nextLng.toDouble())
