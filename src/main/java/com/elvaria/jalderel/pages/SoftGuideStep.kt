package com.elvaria.jalderel.pages

/** 软引导步骤文案 */
data class SoftGuideStep(
    val title: String,
    val body: String,
    val primaryLabel: String,
)
