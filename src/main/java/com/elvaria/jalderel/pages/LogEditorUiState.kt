package com.elvaria.jalderel.pages

import app.ai.LogLocalDraftPayload

/**
 * 日志编辑页状态。
 */
data class LogEditorUiState(
    val weather: String = "",
    val wind: String = "",
    val temp: String = "",
    val projectLocation: String? = null,
    val weatherCity: String = "",
    val weatherHint: String = "",
    val weatherFetched: Boolean = false,
    val weatherBusy: Boolean = false,
    val draftDecision: String? = null,
    val showRestore: Boolean = false,
    val pendingDraft: LogLocalDraftPayload? = null,
    val showVoiceMinute: Boolean = false,
    val voiceRecording: Boolean = false,
    val voiceSeconds: Int = 0,
    val voiceClip: String = "",
    val voiceClipSeconds: Int = 0,
    val voicePlaying: Boolean = false,
    val voiceBusy: Boolean = false,
    val voiceTyping: Boolean = false,
    val voiceText: String = "",
    val voiceSheetError: String? = null,
    val forceError: String? = null,
    val forceInfo: String? = null,
)
