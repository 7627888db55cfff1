package com.elvaria.jalderel.pages

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The AI log opened by its route through JalderelRenderActivity, on the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class AiLogRouteTest {
    @get:Rule
    val compose = createEmptyComposeRule()

    private val server = signedInServer()

    @After
    fun stop() {
        server.stop()
        KuiklyRenderViewBaseDelegator.coreEntryClassName = "com.tencent.kuikly.core.android.JalderelCoreEntry"
    }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun keywordsBecomeAConstructionLogDraft() {
        val projectId = Regex("\"id\":\"([^\"]+)\"").find(post(server, "projects", """{"name":"一号楼"}"""))!!.groupValues[1]
        openAiPage("zhuj_ai_log", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to "2026-12-16").use {
            waitForText("AI 生成草稿")
            compose.onNode(hasSetTextAction()).performTextInput("浇筑C30混凝土约200方")
            Thread.sleep(700) // ZhujClickGate drops taps within 600 ms of the last one
            compose.onNodeWithText("AI 生成草稿").performScrollTo().performClick()
            waitForText("一号楼：浇筑C30混凝土约200方")
            waitForText("存进编辑器")
        }
    }
}
