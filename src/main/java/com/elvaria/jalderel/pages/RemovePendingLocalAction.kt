package com.elvaria.jalderel.pages

import app.ai.LogPendingPhoto
import androidx.compose.runtime.MutableState

private class RemovePendingLocalAction(
    private val pendingLocals: MutableState<List<LogPendingPhoto>>,
    private val photo: LogPendingPhoto,
) : () -> Unit {
    /**
     * Every entry that matches on both fields is removed, so duplicates go together. An entry that
     * shares only the path or only the file stays.
     */
    override fun invoke() {
        val photo = photo
        // Drops the entry matching both path and file of the given photo
        pendingLocals.value = pendingLocals.value.filter { it.path != photo.path || it.file != photo.file }
    }
}
