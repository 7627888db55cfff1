/*
 * Renders one team row in a lazy list by index, as a TeamListCard whose click comes from
 * openTeamClick.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.model.MyTeamItem
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.elvaria.jalderel.nav.ZhujNav

internal class TeamListItem(
    private val items: List<MyTeamItem>,
    private val nav: ZhujNav,
) {
    @Composable
    @Suppress("UNUSED_PARAMETER")
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val team = items[index]
        // The second parameter of TeamListCard keeps its default value.
        TeamListCard(team, onClick = remember(nav, team) { team.openTeamClick(nav) })
    }
}
