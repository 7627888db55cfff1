/*
 * Page shell that feeds the AI log screen four string route params and an appear counter, which
 * pageDidAppear bumps after the base call, so each return to the foreground yields a new value.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage
import com.elvaria.jalderel.nav.str

// AI 日志子页：4 个 params + 回到前台时自增的 appearTick。
class ZhujAiLogPage : ZhujPage() {
    private var appearTick by mutableIntStateOf(0)
    override fun pageDidAppear() { super.pageDidAppear(); appearTick++ }
    override fun willInit() {
        bind { p -> ZhujAiLog(str(p, "projectId"), str(p, "logType"), str(p, "logDate"), str(p, "userTemplateId"), appearTick) }
    }
}
