/*
 * Shows team details for the teamId navigation param as a page. It passes ZhujTeamDetail an
 * appearance counter that pageDidAppear increments, and because the counter is Compose state, each
 * increment recomposes the detail.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage
import com.elvaria.jalderel.nav.str

class ZhujTeamDetailPage : ZhujPage() {
    private var appearTick by mutableIntStateOf(0)

    override fun pageDidAppear() {
        super.pageDidAppear()
        appearTick += 1
    }

    override fun willInit() {
        bind { params ->
            ZhujTeamDetail(
                teamId = str(params, "teamId"),
                appearTick = appearTick,
            )
        }
    }
}
