/*
 * Click handler for a seat pool that opens zhuj_upgrade on the team tab at the pool's own tier.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.nav.ZhujNav
import app.model.TeamSeatPool

internal class ZhujTeamDetailPoolClick(private val pool: TeamSeatPool, private val nav: ZhujNav) :
    () -> Unit {
    override fun invoke() {
        // An expired pool is opened without the plan argument. A live pool also passes its id as
        // the plan.
        if (pool.expired) {
            nav.open("zhuj_upgrade", "tab" to "team", "tier" to pool.tier)
            return
        }
        nav.open("zhuj_upgrade", "tab" to "team", "tier" to pool.tier, "plan" to pool.id)
    }
}
