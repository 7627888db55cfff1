/*
 * Immutable review state keeping the AI draft and the shown draft as separate values; the conflict
 * id, original entry and load error may each be null.
 */
package com.elvaria.jalderel.pages

import app.model.AiDraftFields
import app.model.LogEntry

internal data class AiReview(
    val code: String,
    val ai: AiDraftFields,
    val shown: AiDraftFields,
    val mergeMode: String,
    val edited: Boolean,
    val conflictLogId: String?,
    val original: LogEntry?,
    val loadError: String?,
    val locked: Boolean,
    val skip: Boolean,
    val photoIds: List<String>
)
