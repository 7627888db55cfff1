/*
 * Opens the assistant pages by route while logged in, and checks what the user sees: "zhuj_ai_v2",
 * the older "zhuj_ai_chat", the two document viewers and the template list. Route parameters drive
 * the setup. "prompt" with "autoSend" set to "1" sends a question on opening, and shellTab decides
 * which tab the page is shown as. Projects, templates, paid status and generated files are seeded
 * on the server, or through ZhujJalderelServices, before the page opens. The chat replies repeat
 * the question after "收到：". Photo tests answer the picker through JalderelPickActivity's static
 * callback. Most taps go through afterClickGate or a 700 ms sleep so that the click gate lets them
 * through.
 */
package com.elvaria.jalderel.pages

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.performTouchInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The AI pages opened by their routes through JalderelRenderActivity, on the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class AiPagesRouteTest : StandInTestBase("13800000001") {
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Passes as soon as any node's text contains [text].
     */
    private fun waitForText(text: String) = compose.waitUntilShown(text, substring = true)

    /**
     * onNodeWithText requires exactly one match, so tap is used only where the text is unique;
     * other places pick a node by index.
     */
    private fun tap(text: String) = compose.onNodeWithText(text).afterClickGate().performClick()

    @Test
    fun assistantV2AsksForAProjectBeforeADocumentRenamesAndDeletesTheSession() {
        openAiPage("zhuj_ai_v2", "prompt" to "帮我起草一份技术交底", "autoSend" to "1", "shellTab" to "0").use {
            waitForText("收到：帮我起草一份技术交底")
            waitForText("大模型备案号") // the AI disclosure heads the conversation
            // No project is linked yet, so the document request is answered with a prompt to pick
            // one.
            waitForText("生成文档需要先选择项目")
            tap("新对话")
            waitForText("对话标题")
            // Index 1 is the second field that accepts text; index 0 is a field already on the
            // page.
            compose.onAllNodes(hasSetTextAction())[1].performTextReplacement("一号楼技术交底")
            tap("保存")
            waitForText("一号楼技术交底")
            tap("历史")
            // History lists both the first conversation and the new one.
            waitForText("2 条")
            tap("删除")
            waitForText("还没有对话")
        }
    }

    @Test
    fun aDocumentWaitsForAProjectPickedInThePickerAndIsThenWritten() {
        // The project picker will list exactly this project.
        post(server, "projects", """{"name":"一号楼","location":"杭州"}""")
        openAiPage("zhuj_ai_v2", "prompt" to "帮我起草一份技术交底", "autoSend" to "1", "shellTab" to "0").use {
            waitForText("生成文档需要先选择项目")
            // Tapping the notice itself opens the project picker.
            tap("生成文档需要先选择项目")
            waitForText("选择项目")
            waitForText("一号楼")
            tap("一号楼")
            // The document card under the new reply carries the request as its title.
            compose.waitUntil(30_000) { compose.onAllNodesWithText("帮我起草一份技术交底").fetchSemanticsNodes().size == 2 }
        }
    }

    @Test
    fun guideDShowsOnTheFirstAiTabVisitAndNotAfterItsLastStep() {
        // Without shellTab the page is the AI tab's (3).
        openAiPage("zhuj_ai_v2").use {
            waitForText("对话与历史")
            // Three 下一步 taps reach the last step of the guide, and 知道了 closes it.
            repeat(3) { tap("下一步") }
            waitForText("输入与语音")
            tap("知道了")
        }
        // The page is opened a second time, and the guide must stay hidden.
        openAiPage("zhuj_ai_v2").use {
            waitForText("帮我写项目今天的施工日志")
            // No mask swallows the tap: the sheet opens.
            tap("全部问题")
            waitForText("签证")
            // Asserts that the guide's first-step text is absent on this visit.
            org.junit.Assert.assertTrue(compose.onAllNodesWithText("对话与历史").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun aQuestionFromTheAllQuestionsSheetIsSent() {
        openAiPage("zhuj_ai_v2", "shellTab" to "0").use {
            waitForText("帮我写项目今天的施工日志")
            tap("全部问题")
            waitForText("签证")
            // 签证 picks the category, and its question is then tapped and sent.
            tap("签证")
            tap("起草项目的工程签证单")
            waitForText("收到：起草项目的工程签证单")
        }
    }

    @Test
    fun aPickedPhotoIsUploadedAndSentWithTheQuestion() {
        openAiPage("zhuj_ai_v2", "shellTab" to "0").use { sendAPickedPhotoWithAQuestion() }
    }

    /** 添加 → 相册, the device's picker answering through the host's callback (as JalderelPickActivity does), then 发送 with a question. */
    private fun sendAPickedPhotoWithAQuestion() {
        val photo = java.io.File.createTempFile("site", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        // Cleared so the wait below passes only once this page has registered its own picker
        // callback.
        com.elvaria.app.jalderel.JalderelPickActivity.callback = null
        compose.onNodeWithContentDescription("添加").afterClickGate().performClick()
        waitForText("相册")
        tap("相册")
        compose.waitUntil(30_000) { com.elvaria.app.jalderel.JalderelPickActivity.callback != null }
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().runOnMainSync {
            com.elvaria.app.jalderel.JalderelPickActivity.callback!!.invoke(
                mapOf("path" to photo.absolutePath, "name" to "site.jpg", "mime" to "image/jpeg"),
            )
        }
        // The attachment chip, with its 移除 control, shows that the page has taken the picked
        // photo.
        compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("移除").fetchSemanticsNodes().isNotEmpty() }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("看看这张照片")
        tap("发送")
        // The reply counts the attachments sent with the question.
        waitForText("附件 1 个")
    }

    @Test
    fun aPhotoPickedInTheLegacyChatGoesWithTheQuestion() {
        openAiPage("zhuj_ai_chat").use {
            sendAPickedPhotoWithAQuestion()
            // Sent with the question, the photo leaves the input row.
            compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("移除").fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun anotherBatchOfQuestionsLeavesOutTheOnesShownAndTheTopFolderPicksTheProject() {
        openAiPage("zhuj_ai_v2", "shellTab" to "0").use {
            waitForText("帮我写项目今天的施工日志")
            tap("换一批")
            waitForText("起草项目的工程签证单")
            // The new batch leaves out the suggestion shown before, so the test waits for that
            // text to disappear.
            compose.waitUntil(30_000) { compose.onAllNodesWithText("帮我写项目今天的施工日志").fetchSemanticsNodes().isEmpty() }
            // The top folder, which shows no linked project, opens the project picker.
            tap("不绑定项目")
            waitForText("选择项目")
        }
    }

    @Test
    fun aChosenTemplateNeedsALinkedProjectBeforeItIsSent() {
        post(server, "ai/v2/user-templates", """{"name":"每日施工日志","scope":"PERSONAL","logType":"CONSTRUCTION"}""")
        openAiPage("zhuj_ai_v2", "shellTab" to "0").use {
            tap("我的模板")
            waitForText("每日施工日志")
            tap("每日施工日志")
            // Choosing a template fills the input with a request that names it.
            waitForText("请按「每日施工日志」模板帮我生成文档")
            tap("发送")
            // Sending is refused until a project is linked.
            waitForText("按模板生成文档需要先关联项目，请选择项目")
        }
    }

    @Test
    fun aMemberExportsTheReviewedDocumentAndKeepsItOnTheDevice() {
        // Marked paid before opening, so the export is allowed on the first try.
        server.markPaid("13800000001")
        val projectId = Regex("\"id\":\"([^\"]+)\"").find(post(server, "projects", """{"name":"一号楼"}"""))!!.groupValues[1]
        // Posting the chat straight to the server makes it generate a document. The first "fileId"
        // in the streamed reply names that document, and the !! fails the test if there is none.
        val stream = post(server, "ai/v2/chat", """{"message":"生成施工方案","projectId":"$projectId"}""")
        val fileId = Regex("\"fileId\":\"([^\"]+)\"").find(stream)!!.groupValues[1]
        openAiPage("zhuj_ai_v2_doc", "fileId" to fileId).use {
            waitForText("导出正式版 PDF")
            waitForText("生成于 ${java.time.LocalDate.now()} ") // the day, then the time
            tap("导出正式版 PDF")
            // The exported PDF is saved on the device.
            waitForText("已下载到本机")
            tap("转发微信")
            // The test device has no WeChat, so forwarding stops with this notice.
            waitForText("未安装微信，无法分享")
        }
    }

    @Test
    fun aV1DocumentIsExportedForMembersOnly() {
        val file = kotlinx.coroutines.runBlocking {
            // Uploads a plain-text file through the services; the returned id opens it in the v1
            // viewer.
            ZhujJalderelServices.ai().uploadFile("技术交底\n一、钢筋".toByteArray(), "交底.txt", "text/plain")
        }
        openAiPage("zhuj_ai_doc", "fileId" to file.id, "title" to "交底.txt", "mode" to "v1").use {
            tap("导出正式版 Word")
            // The first export is refused because the account is not paid yet.
            waitForText("导出审阅版是高级会员功能")
            // Paid status is changed while the page is open, and the next export then succeeds
            // without reopening the page.
            server.markPaid("13800000001")
            tap("导出正式版 Word")
            waitForText("正式版已保存到「资料柜 → AI文件」")
            // The export is downloaded and handed to WeChat, which the test device does not have.
            tap("转发微信")
            waitForText("未安装微信，无法分享")
        }
    }

    @Test
    fun aDocumentTheAssistantMadeIsListedUnderTheHistoryFiles() {
        val projectId = Regex("\"id\":\"([^\"]+)\"").find(post(server, "projects", """{"name":"一号楼"}"""))!!.groupValues[1]
        // The generated document is listed in history files under the message text with ".docx"
        // added.
        post(server, "ai/v2/chat", """{"message":"生成施工方案","projectId":"$projectId"}""")
        openAiPage("zhuj_ai_v2", "shellTab" to "0").use {
            tap("历史文件")
            waitForText("生成施工方案.docx")
        }
    }

    @Test
    fun aHistoryFileIsDeletedIntoTheRecycleBinAndRestored() {
        // Uploading the file puts it in history files, which then shows a single row and a single
        // 删除 button for tap.
        kotlinx.coroutines.runBlocking { ZhujJalderelServices.ai().uploadFile("技术交底".toByteArray(), "交底.txt", "text/plain") }
        openAiPage("zhuj_ai_v2", "shellTab" to "0").use {
            tap("历史文件")
            waitForText("交底.txt")
            tap("删除")
            waitForText("删除文件？")
            Thread.sleep(700)
            // The dialog's 删除 comes after the row's.
            compose.onAllNodesWithText("删除").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
            // The deleted file leaves the list.
            compose.waitUntil(30_000) { compose.onAllNodesWithText("交底.txt").fetchSemanticsNodes().isEmpty() }
            tap("回收站")
            waitForText("交底.txt")
            tap("还原")
            // Restoring the file takes it out of the recycle bin list.
            compose.waitUntil(30_000) { compose.onAllNodesWithText("交底.txt").fetchSemanticsNodes().isEmpty() }
        }
    }

    @Test
    fun holdToTalkWithoutTheMicrophonePermissionSaysSo() {
        openAiPage("zhuj_ai_chat").use {
            compose.waitUntil(30_000) { compose.onAllNodesWithContentDescription("按住说话").fetchSemanticsNodes().isNotEmpty() }
            Thread.sleep(700)
            // Taking the first match, this tap switches the input to hold-to-talk.
            compose.onAllNodesWithContentDescription("按住说话")[0].performClick()
            waitForText("按住 说话")
            // Presses and holds for 1.5 s of event time, then releases.
            compose.onNodeWithText("按住 说话").performTouchInput { down(center); advanceEventTime(1_500); up() }
            waitForText("需要录音权限，允许后重试")
            // Once allowed, the next recording starts and the notice goes.
            org.robolectric.Shadows.shadowOf(context as android.app.Application).grantPermissions(android.Manifest.permission.RECORD_AUDIO)
            compose.onNodeWithText("按住 说话").performTouchInput { down(center); advanceEventTime(1_500); up() }
            compose.waitUntilGone("需要录音权限，允许后重试")
        }
    }

    @Test
    fun aPhotographedBlankFormBecomesAPersonalTemplate() {
        val photo = java.io.File.createTempFile("form", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        openAiPage("zhuj_ai_templates").use {
            waitForText("暂无模板")
            // A cancelled pick says so until the next upload starts.
            tap("上传")
            // The first upload tap waits for the picker callback, then answers it with an error
            // map as a cancelled pick would.
            compose.waitUntil(30_000) { com.elvaria.app.jalderel.JalderelPickActivity.callback != null }
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().runOnMainSync {
                com.elvaria.app.jalderel.JalderelPickActivity.callback!!.invoke(mapOf("error" to "已取消"))
            }
            waitForText("已取消")
            // Cleared so the second upload's wait passes only once a new callback has been
            // registered.
            com.elvaria.app.jalderel.JalderelPickActivity.callback = null
            tap("上传")
            compose.waitUntil(30_000) { com.elvaria.app.jalderel.JalderelPickActivity.callback != null }
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().runOnMainSync {
                com.elvaria.app.jalderel.JalderelPickActivity.callback!!.invoke(
                    mapOf("path" to photo.absolutePath, "name" to "空白施工表.jpg", "mime" to "image/jpeg"),
                )
            }
            waitForText("保存模板")
            waitForText("空白施工表") // the form's title is the name draft
            // The cancellation notice is gone once the new upload has started.
            org.junit.Assert.assertTrue(compose.onAllNodesWithText("已取消").fetchSemanticsNodes().isEmpty())
            // The name is the server's to check: a blank one is refused.
            compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextReplacement("")
            Thread.sleep(700)
            compose.onNodeWithText("保存模板").performScrollTo().performClick()
            waitForText("请输入模板名称")
            compose.onAllNodes(hasSetTextAction()).let { it[it.fetchSemanticsNodes().size - 1] }.performTextReplacement("施工日志表")
            Thread.sleep(700)
            compose.onNodeWithText("保存模板").performScrollTo().performClick()
            // After the save succeeds, the list shows the new template with its 使用 action.
            waitForText("使用")
            waitForText("施工日志表")
            // The earlier refusal notice is gone after the successful save.
            org.junit.Assert.assertTrue(compose.onAllNodesWithText("请输入模板名称").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun legacyChatStartsANewChatAndStreamsTheReply() {
        openAiPage("zhuj_ai_chat").use {
            tap("历史")
            // Without shellTab the route opens the chat as the AI tab: no way back.
            org.junit.Assert.assertTrue(compose.onAllNodesWithText("返回").fetchSemanticsNodes().isEmpty())
            tap("新对话")
            // onNode requires exactly one editable field, which is the chat input.
            compose.onNode(hasSetTextAction()).performTextInput("钢筋怎么验收")
            tap("发送")
            waitForText("收到：钢筋怎么验收")
            tap("历史")
            // The history now holds the earlier chat and the new one.
            waitForText("2 条")
        }
    }
}
