/*
 * Page shell that turns route params into arguments for the AI assistant screen. An appear counter
 * is incremented after each pageDidAppear, so the screen receives a changed value whenever the
 * page comes back.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.setValue
import com.elvaria.jalderel.nav.ZhujPage
import com.elvaria.jalderel.nav.str

// AI 助手子页壳：params 驱动 + 每次回到前台自增 appearTick。
class ZhujAiV2Page : ZhujPage() {
    private var appearTick by mutableIntStateOf(0)
    override fun pageDidAppear() { super.pageDidAppear(); appearTick++ }
    override fun willInit() {
        // autoSend and hidePrompt are true only for the exact string "1"; shellTab falls back to 3
        // when it is missing or not an integer, and the remaining params pass through by name.
        bind { p -> ZhujAiV2(str(p, "photoPath"), str(p, "prompt"), str(p, "autoSend") == "1",
            str(p, "hidePrompt") == "1", str(p, "sessionId"), appearTick, str(p, "shellTab").toIntOrNull() ?: 3,
            photoId = str(p, "photoId"), sendKey = str(p, "sendKey"),
            projectId = str(p, "projectId"), userTemplateId = str(p, "userTemplateId"),
            userTemplateName = str(p, "userTemplateName"), templateScope = str(p, "templateScope"),
            templateProjectId = str(p, "templateProjectId"), templateLogType = str(p, "templateLogType")) }
    }
}
