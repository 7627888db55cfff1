/*
 * Runs createTeamRequest through zhujCall and updates the create form: on a result it closes the
 * form and opens the new team's detail page, otherwise it shows an error.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.paintJalderelFrame

internal suspend fun submitTeamCreate(
    nav: ZhujNav,
    name: String,
    creating: MutableState<Boolean>,
    showCreate: MutableState<Boolean>,
    teamName: MutableState<String>,
    toast: MutableState<String>,
    createError: MutableState<String>,
) {
    val (result, error) = zhujCall { createTeamRequest(name) }
    // Cleared before branching so that both outcomes end the busy state.
    creating.value = false
    if (result != null) {
        showCreate.value = false
        teamName.value = ""
        toast.value = "团队已创建"
        nav.open("zhuj_team_detail", Pair("teamId", result.id))
        paintJalderelFrame()
        return
    }
    // Falls back to a generic message when no error text came back.
    createError.value = error ?: "创建失败，请稍后重试"
    paintJalderelFrame()
}
