package com.elvaria.jalderel.pages

/** 水印标记 */
data class WatermarkMark(
    val normX: Float,
    val normY: Float,
    val scale: Float,
    val alpha: Float,
    val bgMode: Int,
    val logoOn: Boolean,
    val logoPoints: Int,
    val previewW: Float,
    val previewH: Float,
    val cardW: Float,
    val cardH: Float,
    val offsetX: Float,
    val offsetY: Float,
    val density: Float,
    val rotation: Float = 0f,
)
