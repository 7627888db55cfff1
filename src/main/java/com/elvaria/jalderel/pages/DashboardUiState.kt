/*
 * Describes one immutable snapshot of the dashboard screen: stats, projects, counts, user
 * identity, AI history files and teams, all defaulted.
 */
package com.elvaria.jalderel.pages

import app.model.HistoryFile
import app.model.MyTeamItem
import app.model.Project
import app.model.StatsSummary

/**
 * A no-argument instance is the initial state, with loading and teamsLoading true and teamsLoaded
 * false. Teams carry their own loading, loaded and error fields, separate from the main ones.
 */
data class DashboardUiState(
    val stats: StatsSummary? = null,
    val projects: List<Project> = emptyList(),
    val inviteCount: Int = 0,
    val userName: String = "",
    val avatar: String = "",
    val error: String? = null,
    val loading: Boolean = true,
    val messageUnread: Int = 0,
    val photoCount: Int = 0,
    val aiFiles: List<HistoryFile> = emptyList(),
    val projectsFromCache: Boolean = false,
    val meId: String = "",
    /** 是否存在一键记录草稿 */
    val quickLogHasDraft: Boolean = false,
    val myTeams: List<MyTeamItem> = emptyList(),
    val teamsLoading: Boolean = true,
    val teamsLoaded: Boolean = false,
    val teamsError: String? = null,
)
