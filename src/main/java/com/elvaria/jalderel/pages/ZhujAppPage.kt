/*
 * Root page shell whose only state is the appear counter; bind ignores route params and passes
 * just that counter to ZhujAppRoot.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage

/**
 * 应用根页壳：每次 pageDidAppear 让 appearTick+1，并传给 ZhujAppRoot。
 */
class ZhujAppPage : ZhujPage() {

    private var appearTick by mutableIntStateOf(0)

    override fun pageDidAppear() {
        super.pageDidAppear()
        appearTick++   // 每次页面重新成为前台时自增
    }

    override fun willInit() {
        bind { _ ->
            ZhujAppRoot(appearTick)
        }
    }
}
