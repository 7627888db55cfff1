package com.elvaria.jalderel.pages

import androidx.compose.ui.test.junit4.createComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import server.StandInServer

@RunWith(AndroidJUnit4::class)
class ZhujAiTemplatesTest {
    @get:Rule
    val rule = createComposeRule()
    private lateinit var server: StandInServer

    @After
    fun stop() = stopStandIn(server)

    @Test
    fun listsPersonalTemplatesAndDeletesOne() {
        server = startStandIn("13800000001")
        post(server, "ai/v2/user-templates", """{"name":"混凝土浇筑日志","scope":"PERSONAL"}""")
        rule.setContent { InPage { ZhujAiTemplates(0, "", "", false, false) } }
        rule.waitUntil(30_000) { rule.onAllNodesWithText("混凝土浇筑日志").fetchSemanticsNodes().isNotEmpty() }
        rule.waitUntil(30_000) { rule.onAllNodesWithText("先选择项目，再查看项目模板").fetchSemanticsNodes().isNotEmpty() }
        Thread.sleep(700) // past ZhujClickGate's 600 ms since the last accepted tap
        rule.onNodeWithText("删除").performClick()
        rule.waitUntil(30_000) { rule.onAllNodesWithText("已删除").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("暂无模板").assertExists()
        assertEquals(0, rule.onAllNodesWithText("混凝土浇筑日志").fetchSemanticsNodes().size)
    }

    @Test
    fun showsTheTemplatesOfTheChosenProject() {
        server = startStandIn("13800000001")
        val projectId = Regex("\"id\":\"([^\"]+)\"").find(post(server, "projects", """{"name":"一号楼"}"""))!!.groupValues[1]
        post(server, "ai/v2/user-templates", """{"name":"项目模板甲","scope":"PROJECT","projectId":"$projectId"}""")
        rule.setContent { InPage { ZhujAiTemplates(0, projectId, "", false, false) } }
        rule.waitUntil(30_000) { rule.onAllNodesWithText("项目模板甲").fetchSemanticsNodes().isNotEmpty() }
        rule.onNodeWithText("一号楼 · 你可上传和删除").assertExists()
    }
}
