/*
 * Shows the AI templates page listing personal templates made through the API, project templates
 * for a chosen project, and one retry per failed list when the server is down.
 */
package com.elvaria.jalderel.pages

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class ZhujAiTemplatesTest : StandInTestBase("13800000001") {
    @get:Rule
    val rule = createComposeRule()

    /**
     * With no project chosen, the page shows the personal list and a hint to pick a project.
     * Deleting the only template leaves 暂无模板 and no node with its name.
     */
    @Test
    fun listsPersonalTemplatesAndDeletesOne() {
        post(server, "ai/v2/user-templates", """{"name":"混凝土浇筑日志","scope":"PERSONAL"}""")
        rule.setContent { InPage { ZhujAiTemplates(0, "", "", false, false) } }
        rule.waitUntilShown("混凝土浇筑日志")
        rule.waitUntilShown("先选择项目，再查看项目模板")
        // onNodeWithText requires exactly one 删除 node, which holds with a single template.
        rule.onNodeWithText("删除").afterClickGate().performClick()
        rule.waitUntilShown("已删除")
        rule.onNodeWithText("暂无模板").assertExists()
        assertEquals(0, rule.onAllNodesWithText("混凝土浇筑日志").fetchSemanticsNodes().size)
    }

    @Test
    fun showsTheTemplatesOfTheChosenProject() {
        val projectId = Regex("\"id\":\"([^\"]+)\"").find(post(server, "projects", """{"name":"一号楼"}"""))!!.groupValues[1]
        post(server, "ai/v2/user-templates", """{"name":"项目模板甲","scope":"PROJECT","projectId":"$projectId"}""")
        // With a project id passed in, the project's templates load under a line naming the
        // project and what the user may do.
        rule.setContent { InPage { ZhujAiTemplates(0, projectId, "", false, false) } }
        rule.waitUntilShown("项目模板甲")
        rule.onNodeWithText("一号楼 · 你可上传和删除").assertExists()
    }

    @Test
    fun aFailedProjectListShowsItsErrorWithARetry() {
        val projectId = Regex("\"id\":\"([^\"]+)\"").find(post(server, "projects", """{"name":"一号楼"}"""))!!.groupValues[1]
        // The server stops after the project exists, so both template loads fail once the page is
        // shown.
        server.stop()
        rule.setContent { InPage { ZhujAiTemplates(0, projectId, "", false, false) } }
        // one retry for the personal templates, one for the project list
        rule.waitUntil(30_000) { rule.onAllNodesWithText("重试").fetchSemanticsNodes().size == 2 }
        // With a project id given, the hint for choosing a project must not appear, even on
        // failure.
        rule.onNodeWithText("先选择项目，再查看项目模板").assertDoesNotExist()
    }
}
