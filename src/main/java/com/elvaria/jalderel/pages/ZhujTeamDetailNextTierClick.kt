/*
 * Click handler that opens zhuj_upgrade on the team tab, passing the given next tier and this
 * pool's id as the plan.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav
import app.model.TeamSeatPool

internal class ZhujTeamDetailNextTierClick(
    private val nav: ZhujNav,
    private val next: String,
    private val pool: TeamSeatPool
) : () -> Unit {
    override fun invoke() {
        nav.open("zhuj_upgrade", "tab" to "team", "tier" to next, "plan" to pool.id)
    }
}
