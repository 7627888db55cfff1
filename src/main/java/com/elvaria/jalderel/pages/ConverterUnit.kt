/*
 * Holds one selectable unit's display label and its conversion factor.
 */
package com.elvaria.jalderel.pages

internal data class ConverterUnit(
    val label: String,
    /** 换算系数 */
    val factor: Double,
)
