package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav
import app.model.TeamSeatPool
import app.watermark.AppUtils

/** Item content for the seat pool list: one [SeatPoolCard] per pool. */
fun SeatPoolItemContent(
    items: List<*>,
    isIOS: Boolean,
    nav: ZhujNav,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val pool = items[index] as TeamSeatPool
    val expired = pool.expired
    val next = TEAM_TIER_NEXT[pool.tier]?.takeIf { !expired && AppUtils.isTeamTier(it, isIOS) }
    SeatPoolCard(
        pool = pool,
        onReassign = if (AppUtils.isTeamTier(pool.tier, isIOS)) remember(pool, nav) { ZhujTeamDetailPoolClick(pool, nav) } else null,
        onOpenTier = next?.let { remember(nav, it, pool) { ZhujTeamDetailNextTierClick(nav, it, pool) } },
    )
}
