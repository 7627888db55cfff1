package com.elvaria.jalderel.pages

/** 一个量纲类别及其可选单位 */
internal data class ConverterCategory(
    val label: String,
    val units: List<ConverterUnit>,
)
