/*
 * Shows a full-screen column with a back control that closes the page through the nav, and the
 * dashboard body below it. The page counts its appearances in appearTick and passes that count to
 * the body so the body can refresh.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.elvaria.jalderel.nav.ZhujPage
import com.elvaria.jalderel.nav.rememberZhujNav
import com.elvaria.jalderel.ui.ShellBack
import com.elvaria.jalderel.ui.shellPage

/** 工作台页面；每次出现时递增 appearTick 以刷新内容。 */
class ZhujDashboardPage : ZhujPage() {
    /**
     * Compose state that is read inside bind, so each change recomposes ZhujDashboardBody. The
     * private setter leaves pageDidAppear as the only writer.
     */
    internal var appearTick by mutableIntStateOf(0)
        private set

    override fun pageDidAppear() {
        super.pageDidAppear()
        // Increments after the superclass handling, once per appearance, including the first one.
        appearTick++
    }

    override fun willInit() {
        bind {
            val nav = rememberZhujNav()
            Column(
                modifier = Modifier.fillMaxSize().background(shellPage),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                ShellBack { nav.close() }
                ZhujDashboardBody(appearTick)
            }
        }
    }
}
