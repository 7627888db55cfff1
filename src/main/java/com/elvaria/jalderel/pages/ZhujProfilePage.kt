/*
 * Builds the profile page as a full-size column on the shellPage background, with a ShellBack bar
 * above ZhujProfileBody. The back bar calls nav.close(), and pageDidAppear bumps a counter passed
 * to the body.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.ui.Modifier
import com.elvaria.jalderel.nav.ZhujPage
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.ShellBack
import com.elvaria.jalderel.ui.shellPage

class ZhujProfilePage : ZhujPage() {
    private var appearTick by mutableIntStateOf(0)

    override fun pageDidAppear() {
        super.pageDidAppear()
        appearTick += 1
    }

    override fun willInit() {
        bind { _ ->
            val nav = rememberZhujNav()
            val canvasBg = Modifier.fillMaxSize().background(shellPage)
            // Column stacks its children vertically, so the back bar renders above the body.
            Column(
                modifier = canvasBg,
            ) {
                // Remembered per nav, so ShellBack keeps one callback instance across
                // recompositions.
                val act = remember(nav) { { nav.close() } }
                ShellBack(act)
                ZhujProfileBody(appearTick = appearTick)
            }
        }
    }
}
