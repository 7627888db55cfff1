package com.elvaria.jalderel.pages

import androidx.lifecycle.ViewModel
import app.model.HistoryFile
import app.model.StatsSummary
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.data.teams
import com.elvaria.jalderel.data.zhujCall
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * State of the home tab ([ZhujDashboardBody]): the user, the projects, the team list and the
 * recent AI files, loaded again on each [load].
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
        val (stats, _) = zhujCall { ZhujJalderelServices.auth().loadStatsSummary() as StatsSummary }
        val (files, _) = zhujCall { ZhujJalderelServices.ai().loadHistory("", true) }
        val (invites, _) = zhujCall { ZhujJalderelServices.loadInvites() }
        // One file can come back more than once; the first of each key is kept.
        val seen = HashSet<String>()
        update {
            it.copy(
                stats = stats ?: it.stats,
                projects = projects ?: it.projects,
                inviteCount = invites?.size ?: it.inviteCount,
                userName = user?.displayName?.takeIf { n -> n.isNotBlank() } ?: user?.username ?: it.userName,
                avatar = user?.avatar ?: it.avatar,
                meId = user?.id ?: it.meId,
                aiFiles = files?.filter { f -> isUnseenDuplicate(seen, f) } ?: it.aiFiles,
                error = if (projects == null) failure else null,
                loading = false,
            )
        }
        update { it.copy(teamsLoading = true, teamsError = null) }
        val (teams, teamsFailure) = zhujCall { ZhujJalderelServices.teams().queryTeam() }
        update {
            it.copy(
                myTeams = teams ?: it.myTeams,
                teamsLoading = false,
                teamsLoaded = teams != null || it.teamsLoaded,
                teamsError = if (teams == null) teamsFailure else null,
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
