/*
 * Loads the AI history file list into Compose state while the history panel is open. The loader
 * switches the loading flag and repaints before and after fetching. Outside the trash view, it
 * also fetches the trash to filter the list. Both fetches go through one query that returns every
 * file and then filters by deletedAt.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.HistoryFile
import app.model.Project
import androidx.compose.runtime.MutableIntState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.ui.paintJalderelFrame

internal suspend fun loadZhujAiV2History(
    showHistory: MutableState<Boolean>,
    historyLoading: MutableState<Boolean>,
    linkedProject: MutableState<Project?>,
    historyTrash: MutableState<Boolean>,
    historyFiles: MutableState<List<HistoryFile>>,
    error: MutableState<String?>,
) {
    // When the panel is hidden, nothing happens and the loading flag is left untouched.
    if (!showHistory.value) return
    historyLoading.value = true
    paintJalderelFrame()
    // A blank project id becomes null, which the fetch turns into an empty string.
    val pid = linkedProject.value?.id?.takeIf { !it.isBlank() }
    val (files, err) = zhujCall { fetchHistoryFiles(pid, historyTrash.value) }
    var trash = emptyList<HistoryFile>()
    if (!historyTrash.value && files != null) {
        // Outside the trash view, hide deleted files and files whose URL is already in the trash
        trash = zhujCall { fetchTrashFiles(pid) }.first.orEmpty()
        val trashUrls = trash.mapNotNull { it.fileUrl.takeIf { url -> !url.isNullOrBlank() } }.toHashSet()
        // The variable is reused here to hold the visible list, which keeps files that are not
        // deleted and whose URL is blank or absent from the trash.
        trash = files
            .filter { it.deletedAt.isNullOrBlank() }
            .filter { f -> f.fileUrl.isNullOrBlank() || f.fileUrl !in trashUrls }
    } else if (files != null) {
        trash = files
    }
    // If the fetch failed, the list becomes empty.
    historyFiles.value = trash
    // An error is only ever set here, never cleared.
    if (err != null) error.value = err
    historyLoading.value = false
    paintJalderelFrame()
}

/** The AI files of the history (all of them; in [trash], only those in the recycle bin). */
internal suspend fun fetchHistoryFiles(pid: String?, trash: Boolean): List<HistoryFile> =
    ZhujJalderelServices.ai().loadHistory(pid.orEmpty(), true).let { all -> if (trash) all.filter { !it.deletedAt.isNullOrBlank() } else all }

/**
 * This returns only the files with a non-blank deletedAt.
 */
internal suspend fun fetchTrashFiles(pid: String?): List<HistoryFile> = fetchHistoryFiles(pid, true)
