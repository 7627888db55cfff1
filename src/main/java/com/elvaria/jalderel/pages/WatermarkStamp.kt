package com.elvaria.jalderel.pages

/** 天气与位置信息 / Weather and location info for the watermark */
internal data class WatermarkStamp(
    val weather: String,
    val temperature: String,
    val wind: String,
    val location: String
)
