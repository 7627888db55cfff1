package com.elvaria.jalderel.pages

/** 相机页 UI 状态 */
data class WatermarkCameraUiState(
    val facingFront: Boolean = false,
    val flashOn: Boolean = false,
    val ready: Boolean = false,
    val waiting: Boolean = false,
    val shotError: String = "",
    val showProjects: Boolean = false,
    val showStyle: Boolean = false,
    val normX: Float = 0.04f,
    val normY: Float = 0.06f,
    val scale: Float = 1f,
    val alpha: Float = 0.75f,
    val bgMode: Int = 0,
    val logoOn: Boolean = false,
    val logoPoints: Int = 60,
    val zoom: Float = 1f,
    val previewW: Int = 0,
    val previewH: Int = 0,
    val cardW: Int = 0,
    val cardH: Int = 0,
    val rotation: Float = 0f
)
