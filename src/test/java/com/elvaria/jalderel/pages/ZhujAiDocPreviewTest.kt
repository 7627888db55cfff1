package com.elvaria.jalderel.pages

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

@RunWith(AndroidJUnit4::class)
class ZhujAiDocPreviewTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var server: StandInServer

    @After
    fun stop() = stopStandIn(server)

    /** A document the assistant wrote for a project, as the v2 chat stream makes it. */
    private fun aiDocument(): String {
        val projectId = Regex("\"id\":\"([^\"]+)\"").find(post(server, "projects", """{"name":"一号楼"}"""))!!.groupValues[1]
        val stream = post(server, "ai/v2/chat", """{"message":"生成施工方案","projectId":"$projectId"}""")
        return Regex("\"fileId\":\"([^\"]+)\"").find(stream)!!.groupValues[1]
    }

    private fun waitForText(text: String) =
        rule.waitUntil(30_000) { rule.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun anUnpaidExportShowsTheUpgradePrompt() {
        server = startStandIn("13800000001")
        val fileId = aiDocument()
        rule.setContent { InPage { ZhujAiDocPreview(fileId, "", "v2") } }
        waitForText("导出正式版 Word")
        Thread.sleep(700) // past ZhujClickGate's 600 ms since the last accepted tap
        rule.onNodeWithText("导出正式版 Word").performClick()
        waitForText("开通会员")
    }
}
