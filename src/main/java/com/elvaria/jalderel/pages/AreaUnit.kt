package com.elvaria.jalderel.pages

/** 面积单位及其换算系数。 */
internal data class AreaUnit(
    val label: String,
    val factor: Double
)
