/*
 * Presents the log list for the projectId param as a page. It seeds the initial type from the
 * logType param and passes an appearance counter that pageDidAppear increments.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage
import com.elvaria.jalderel.nav.str

class ZhujLogsPage : ZhujPage() {
    private var appearTick by mutableIntStateOf(0)

    /**
     * The counter is Compose state, so each increment recomposes the bound list with the new
     * value.
     */
    override fun pageDidAppear() {
        super.pageDidAppear()
        appearTick += 1
    }

    override fun willInit() {
        bind { params ->
            ZhujLogList(
                projectId = str(params, "projectId"),
                appearTick = appearTick,
                initialType = str(params, "logType"),
            )
        }
    }
}
