/*
 * Checks that exporting a formal Word copy of an AI-made document from an unpaid account leads to
 * the membership prompt.
 */
package com.elvaria.jalderel.pages

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ZhujAiDocPreviewTest : StandInTestBase("13800000001") {
    @get:Rule
    val rule = createComposeRule()

    /** A document the assistant wrote for a project, as the v2 chat stream makes it. */
    private fun aiDocument(): String {
        // The project id is the first "id" value in the reply to the project creation post.
        val projectId = Regex("\"id\":\"([^\"]+)\"").find(post(server, "projects", """{"name":"一号楼"}"""))!!.groupValues[1]
        // The whole chat stream comes back as one string, and the document's id is its first
        // fileId.
        val stream = post(server, "ai/v2/chat", """{"message":"生成施工方案","projectId":"$projectId"}""")
        return Regex("\"fileId\":\"([^\"]+)\"").find(stream)!!.groupValues[1]
    }

    private fun waitForText(text: String) = rule.waitUntilShown(text, substring = true)

    @Test
    fun anUnpaidExportShowsTheUpgradePrompt() {
        val fileId = aiDocument()
        rule.setContent { InPage { ZhujAiDocPreview(fileId, "", "v2") } }
        waitForText("导出正式版 Word")
        // The tap must end on the 开通会员 upgrade prompt rather than an export.
        rule.onNodeWithText("导出正式版 Word").afterClickGate().performClick()
        waitForText("开通会员")
    }
}
