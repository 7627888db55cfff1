/*
 * Click handler that shows this log in the preview by storing it in the shared preview state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.LogEntry

internal class OpenLogPreview(
    private val log: LogEntry,
    private val preview: MutableState<LogEntry?>,
) : () -> Unit {
    override fun invoke() {
        preview.value = log
    }
}
