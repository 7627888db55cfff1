package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav

import app.model.MyTeamItem

/**
 * Each row gets its own instance holding team and nav. Opening uses only team.id.
 */
internal class OpenTeamAction(
    private val team: MyTeamItem,
    private val nav: ZhujNav,
) : () -> Unit {
    override fun invoke() {
        openTeam(nav, team.id)
    }
}
