/*
 * Wraps the home body as a page: pageDidAppear bumps a Compose int state, and the composable bound
 * in willInit passes that count and a close callback into ZhujHomeBody.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage
import com.elvaria.jalderel.nav.rememberZhujNav

class ZhujHomePage : ZhujPage() {
    private var appearTick by mutableIntStateOf(0)

    override fun pageDidAppear() {
        super.pageDidAppear()
        appearTick += 1
    }

    override fun willInit() {
        bind { _ ->
            val nav = rememberZhujNav()
            // Keyed on nav, so the body gets the same lambda on every recomposition until the
            // navigator changes.
            val act = remember(nav) { { nav.close() } }
            ZhujHomeBody(
                act,
                appearTick = appearTick,
            )
        }
    }
}
