package com.elvaria.jalderel.pages

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import org.junit.After
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The AI pages opened by their routes through JalderelRenderActivity, on the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class AiPagesRouteTest {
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

    private fun tap(text: String) {
        Thread.sleep(700) // ZhujClickGate drops taps within 600 ms of the last one
        compose.onNodeWithText(text).performClick()
    }

    @Test
    fun assistantV2AsksForAProjectBeforeADocumentRenamesAndDeletesTheSession() {
        openAiPage("zhuj_ai_v2", "prompt" to "帮我起草一份技术交底", "autoSend" to "1", "shellTab" to "0").use {
            waitForText("收到：帮我起草一份技术交底")
            waitForText("生成文档需要先选择项目")
            tap("新对话")
            waitForText("对话标题")
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("一号楼技术交底")
            tap("保存")
            waitForText("一号楼技术交底")
            tap("历史")
            waitForText("2 条")
            tap("删除")
            waitForText("还没有对话")
        }
    }

    @Test
    fun aDocumentWaitsForAProjectPickedInThePickerAndIsThenWritten() {
        post(server, "projects", """{"name":"一号楼","location":"杭州"}""")
        openAiPage("zhuj_ai_v2", "prompt" to "帮我起草一份技术交底", "autoSend" to "1", "shellTab" to "0").use {
            waitForText("生成文档需要先选择项目")
            tap("生成文档需要先选择项目")
            waitForText("选择项目")
            waitForText("一号楼")
            tap("一号楼")
            // The document card under the new reply carries the request as its title.
            compose.waitUntil(30_000) { compose.onAllNodesWithText("帮我起草一份技术交底").fetchSemanticsNodes().size == 2 }
        }
    }

    @Test
    fun aQuestionFromTheAllQuestionsSheetIsSent() {
        openAiPage("zhuj_ai_v2", "shellTab" to "0").use {
            waitForText("帮我写项目今天的施工日志")
            tap("全部问题")
            waitForText("签证")
            tap("签证")
            tap("起草项目的工程签证单")
            waitForText("收到：起草项目的工程签证单")
        }
    }

    @Test
    fun aPickedPhotoIsUploadedAndSentWithTheQuestion() {
        val photo = java.io.File.createTempFile("site", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        openAiPage("zhuj_ai_v2", "shellTab" to "0").use {
            tap("添加")
            tap("相册")
            // The device's picker answers through the host's callback, as JalderelPickActivity does.
            compose.waitUntil(30_000) { com.elvaria.app.jalderel.JalderelPickActivity.callback != null }
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().runOnMainSync {
                com.elvaria.app.jalderel.JalderelPickActivity.callback!!.invoke(
                    mapOf("path" to photo.absolutePath, "name" to "site.jpg", "mime" to "image/jpeg"),
                )
            }
            compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("移除").fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasSetTextAction())[0].performTextInput("看看这张照片")
            tap("发送")
            waitForText("附件 1 个")
        }
    }

    @Test
    fun aChosenTemplateNeedsALinkedProjectBeforeItIsSent() {
        post(server, "ai/v2/user-templates", """{"name":"每日施工日志","scope":"PERSONAL","logType":"CONSTRUCTION"}""")
        openAiPage("zhuj_ai_v2", "shellTab" to "0").use {
            tap("我的模板")
            waitForText("每日施工日志")
            tap("每日施工日志")
            waitForText("请按「每日施工日志」模板帮我生成文档")
            tap("发送")
            waitForText("按模板生成文档需要先关联项目，请选择项目")
        }
    }

    @Test
    fun aMemberExportsTheReviewedDocumentAndKeepsItOnTheDevice() {
        server.markPaid("13800000001")
        val projectId = Regex("\"id\":\"([^\"]+)\"").find(post(server, "projects", """{"name":"一号楼"}"""))!!.groupValues[1]
        val stream = post(server, "ai/v2/chat", """{"message":"生成施工方案","projectId":"$projectId"}""")
        val fileId = Regex("\"fileId\":\"([^\"]+)\"").find(stream)!!.groupValues[1]
        openAiPage("zhuj_ai_v2_doc", "fileId" to fileId).use {
            waitForText("导出正式版 PDF")
            tap("导出正式版 PDF")
            waitForText("已下载到本机")
        }
    }

    @Test
    fun legacyChatStartsANewChatAndStreamsTheReply() {
        openAiPage("zhuj_ai_chat").use {
            tap("历史")
            tap("新对话")
            compose.onNode(hasSetTextAction()).performTextInput("钢筋怎么验收")
            tap("发送")
            waitForText("收到：钢筋怎么验收")
            tap("历史")
            waitForText("2 条")
        }
    }
}
