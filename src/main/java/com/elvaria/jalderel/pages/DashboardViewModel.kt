package com.elvaria.jalderel.pages

import androidx.lifecycle.ViewModel
import app.model.HistoryFile
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai
import com.elvaria.jalderel.data.zhujCall
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State of the home tab ([ZhujDashboardBody]): the user, the projects and the recent AI files,
 * loaded again on each [load].
 */
class DashboardViewModel : ViewModel() {
    private val _state = MutableStateFlow(DashboardUiState())
    val state: StateFlow<DashboardUiState> = _state.asStateFlow()

    private inline fun update(transform: (DashboardUiState) -> DashboardUiState) {
        _state.value = transform(_state.value)
    }

    suspend fun load() {
        update { it.copy(loading = true, error = null) }
        val (user, _) = zhujCall { ZhujJalderelServices.loadProfile() }
        val (projects, failure) = zhujCall { zhujHomeLoadProjects() }
        val (files, _) = zhujCall { ZhujJalderelServices.ai().loadHistory("", true) }
        // One file can come back more than once; the first of each key is kept.
        val seen = HashSet<String>()
        update {
            it.copy(
                projects = projects ?: it.projects,
                userName = user?.displayName?.takeIf { n -> n.isNotBlank() } ?: user?.username ?: it.userName,
                meId = user?.id ?: it.meId,
                aiFiles = files?.filter { f -> isUnseenDuplicate(seen, f) } ?: it.aiFiles,
                error = if (projects == null) failure else null,
                loading = false,
            )
        }
    }

    companion object {
        /** Key of a recent file in the dashboard list. */
        @JvmStatic
        fun historyFileKey(file: HistoryFile): String = file.id

        /** True the first time [file]'s key is met, recording it in [seen]. */
        @JvmStatic
        fun isUnseenDuplicate(seen: HashSet<String>, file: HistoryFile): Boolean = seen.add(historyFileKey(file))
    }
}
