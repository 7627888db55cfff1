/*
 * Holds, as one immutable value, what the watermark page shows: the project list and selection,
 * preparing and capturing flags, location, weather and logo fields, text entries such as area and
 * remark, the watermark style and owner mode, and the card position. Every field has a default, so
 * a bare constructor call yields the page's starting state.
 */
package com.elvaria.jalderel.pages

import app.model.Project

/**
 * Both error fields default to null, meaning no message. The card starts at normalized coordinates
 * 0.04 and 0.06, and the owner mode starts as Mine.
 */
data class WatermarkPageUiState(
    val projects: List<Project> = emptyList(),
    val meId: String = "",
    val selectedId: String = "",
    val ready: Boolean = false,
    val summary: String = "",
    val photoUrl: String = "",
    val albumCount: Int = 0,
    val resultProject: String = "",
    val error: String? = null,
    val localError: String? = null,
    val fromCache: Boolean = false,
    val emptyHint: String = "还没有拍摄记录",
    val area: String = "",
    val workContent: String = "",
    val person: String = "",
    val supervisor: String = "",
    val remark: String = "",
    val preparing: Boolean = false,
    val capturing: Boolean = false,
    val progressText: String = "",
    val locationText: String = "",
    val lat: String = "",
    val lng: String = "",
    val weatherText: String = "",
    val temperature: String = "",
    val wind: String = "",
    val logoPath: String = "",
    val userLogo: String = "",
    val addressLocked: Boolean = false,
    val style: WatermarkStyle = WatermarkStyle(),
    val saveCleanCopy: Boolean = false,
    val showCloudAlbum: Boolean = false,
    val cloudAlbumProjectId: String = "",
    val cardNormX: Float = 0.04f,
    val cardNormY: Float = 0.06f,
    val cardNormEpoch: Int = 0,
    val defaultWatermarkId: String = "",
    val hasProjectWatermark: Boolean = false,
    val watermarkMode: WatermarkOwnerMode = WatermarkOwnerMode.Mine,
    val projectEditDirty: Boolean = false,
    /** 正在定位并拉取项目水印。 */
    val locating: Boolean = false,
)
