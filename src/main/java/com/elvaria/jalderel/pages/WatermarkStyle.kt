package com.elvaria.jalderel.pages

/**
 * 水印样式：缩放、透明度、背景模式、logo 开关及各字段是否显示。
 * Watermark style: scale + opacity + background mode + logo toggle + which fields are shown.
 */
data class WatermarkStyle(
    val scale: Float = 1.0f,
    val alpha: Float = 0.75f,
    val bgMode: Int = 0,
    val logoOn: Boolean = false,
    val logoPoints: Int = 60,
    val showProjectName: Boolean = true,
    val showArea: Boolean = false,
    val showContent: Boolean = false,
    val showPerson: Boolean = false,
    val showSupervisor: Boolean = false,
    val showRemark: Boolean = false,
    val showTime: Boolean = true
)
