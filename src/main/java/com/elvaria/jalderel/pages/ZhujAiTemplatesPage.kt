/*
 * Page shell that maps route params to the template list screen, together with an appear counter
 * bumped on each pageDidAppear.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage
import com.elvaria.jalderel.nav.str

// 模板列表页。
class ZhujAiTemplatesPage : ZhujPage() {
    private var appearTick by mutableIntStateOf(0)
    override fun pageDidAppear() { super.pageDidAppear(); appearTick++ }
    override fun willInit() {
        bind { p -> ZhujAiTemplates(appearTick, str(p, "projectId"), str(p, "logType"),
            str(p, "from") == "logs" || str(p, "from") == "log_edit",
            str(p, "mode") == "pick" || str(p, "from") == "log_edit") }
    }
}
