/*
 * Page host for the watermark camera UI. appearTick is Compose state read inside the bound
 * content, so each reappearance recomposes ZhujWatermark with a new tick.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage
import com.elvaria.jalderel.nav.str

// 水印相机页：页面每次出现时递增 appearTick，连同导航参数 projectId 传给 ZhujWatermark。
class ZhujWatermarkPage : ZhujPage() {
    // pageDidAppear 时递增
    private var appearTick by mutableIntStateOf(0)

    override fun pageDidAppear() {
        super.pageDidAppear()
        appearTick += 1
    }

    override fun willInit() {
        // appearTick is read when the content composes, not once in willInit, so later increments
        // reach ZhujWatermark.
        bind { params -> ZhujWatermark(appearTick = appearTick, projectId = params.str("projectId")) }
    }
}
