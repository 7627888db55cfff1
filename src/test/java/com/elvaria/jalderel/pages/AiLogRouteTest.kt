/*
 * Drives the AI construction-log page, "zhuj_ai_log", through its route while logged in for the
 * phone given to StandInTestBase. Each test seeds projects, logs or templates by posting JSON
 * straight to the server. It then opens the page with openAiPage, waits on visible text and taps,
 * and closes the scenario with use. Photo tests answer the device's picker and mark-up screens
 * themselves: they wait for JalderelPickActivity's or JalderelMarkupActivity's static callback and
 * invoke it on the main thread with a temp file. Taps are spaced more than 600 ms apart because
 * the page's click gate drops quicker ones.
 */
package com.elvaria.jalderel.pages

import android.app.Activity
import android.content.Intent
import androidx.compose.ui.test.hasContentDescription
import com.elvaria.jalderel.data.camera
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextReplacement
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.logs
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The AI log opened by its route through JalderelRenderActivity, on the backend stand-in. */
@RunWith(AndroidJUnit4::class)
class AiLogRouteTest : StandInTestBase("13800000001") {
    /**
     * An empty rule, because the activities are launched by openAiPage and ActivityScenario rather
     * than by the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * Passes as soon as any node's text contains [text], so a label inside a longer line of text
     * still counts.
     */
    private fun waitForText(text: String) = compose.waitUntilShown(text, substring = true)

    /**
     * Takes the first "id" value from the server's JSON reply; the !! fails the test if there is
     * none. The project name "一号楼" is the prefix the drafts echo, as in "一号楼：浇筑C30混凝土约200方".
     */
    private fun makeProject() = Regex("\"id\":\"([^\"]+)\"").find(post(server, "projects", """{"name":"一号楼","projectManager":"张工","recorderName":"李记"}"""))!!.groupValues[1]

    /**
     * The log type and day are fixed; any extra pairs, such as userTemplateId, are appended after
     * them.
     */
    private fun openLogPage(projectId: String, vararg more: Pair<String, String>) =
        openAiPage("zhuj_ai_log", "projectId" to projectId, "logType" to "CONSTRUCTION", "logDate" to "2026-12-16", *more)

    /** Types [keywords] and taps 「AI 生成草稿」 once the page shows it. */
    private fun generateDraft(keywords: String) {
        waitForText("AI 生成草稿")
        // onNode requires exactly one editable field, so this relies on the keywords box being the
        // only text field shown at this point.
        compose.onNode(hasSetTextAction()).performTextInput(keywords)
        Thread.sleep(700) // ZhujClickGate drops taps within 600 ms of the last one
        compose.onNodeWithText("AI 生成草稿").performScrollTo().performClick()
    }

    @Test
    fun keywordsBecomeAConstructionLogDraft() {
        val projectId = makeProject()
        openLogPage(projectId).use {
            generateDraft("浇筑C30混凝土约200方")
            // The draft repeats the project name followed by the keywords typed.
            waitForText("一号楼：浇筑C30混凝土约200方")
            waitForText("存进编辑器")
        }
    }

    @Test
    fun theDraftTakenToTheEditorIsSavedThere() {
        val projectId = makeProject()
        // use returns the Intent the page started, so the page's scenario is closed before the
        // editor is launched from that Intent.
        val editor = openLogPage(projectId).use { page ->
            generateDraft("绑扎钢筋")
            waitForText("存进编辑器")
            compose.onNodeWithText("存进编辑器").afterClickGate().performScrollTo().performClick()
            var next: Intent? = null
            // Polls Robolectric's record of started activities until the page has started the
            // editor.
            compose.waitUntil(30_000) { page.onActivity { next = shadowOf(it).nextStartedActivity }; next != null }
            next!!
        }
        // Queries the server again on each call, so the wait below keeps polling until the
        // editor's save has arrived.
        fun logs() = runBlocking { ZhujJalderelServices.logs().getLogs(projectId) }
        ActivityScenario.launch<Activity>(editor).use {
            waitForText("一号楼：绑扎钢筋。")
            compose.onNodeWithText("保存").afterClickGate().performClick()
            compose.waitUntil(30_000) { logs().isNotEmpty() }
        }
        // Exactly one log must exist, and it must hold the draft text shown in the editor,
        // including the trailing "。".
        assertEquals("一号楼：绑扎钢筋。", logs().single().productionRecord)
    }

    /** Picks a new site photo through the add tile, as the device's picker answers (JalderelPickActivity's callback). */
    private fun pickSitePhoto(count: Int) {
        // A small temp file; its path, name and MIME type are all the page receives.
        val photo = java.io.File.createTempFile("site", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
        // Cleared first so the wait below passes only once the page registers a callback for this
        // pick; a callback left over from an earlier test would otherwise pass at once.
        com.elvaria.app.jalderel.JalderelPickActivity.callback = null
        Thread.sleep(700)
        compose.onNodeWithText("+").performClick()
        compose.waitUntil(30_000) { com.elvaria.app.jalderel.JalderelPickActivity.callback != null }
        // Runs the callback on the main thread and waits for it to return, as the host activity's
        // answer would.
        androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().runOnMainSync {
            com.elvaria.app.jalderel.JalderelPickActivity.callback!!.invoke(
                mapOf("path" to photo.absolutePath, "name" to "site.jpg", "mime" to "image/jpeg"),
            )
        }
        // The header counts photos against a limit of 20; callers pass the count they expect after
        // this pick.
        waitForText("施工现场照片 ($count/20)")
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp") // the photo row's add tile on screen
    fun aPickedSitePhotoIsUploadedIntoThePhotoCard() {
        val projectId = makeProject()
        openLogPage(projectId).use {
            waitForText("施工现场照片 (0/20)")
            pickSitePhoto(1)
            // The draft is written from the photo sent.
            Thread.sleep(700)
            // No keywords are typed, so the draft is built from the photo alone and reports one
            // photo.
            compose.onNodeWithText("AI 生成草稿").performScrollTo().performClick()
            waitForText("现场照片 1 张")
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    fun aCardPhotoIsMarkedUpIntoANewOneAndRemoved() {
        val projectId = makeProject()
        openLogPage(projectId).use {
            waitForText("施工现场照片 (0/20)")
            pickSitePhoto(1)
            // 标注: the host's mark-up page answers with the marked copy, which joins the card.
            com.elvaria.app.jalderel.JalderelMarkupActivity.callback = null
            compose.onNodeWithText("标注").afterClickGate().performClick()
            compose.waitUntil(30_000) { com.elvaria.app.jalderel.JalderelMarkupActivity.callback != null }
            val marked = java.io.File.createTempFile("marked", ".jpg").apply { writeBytes(byteArrayOf(-1, -40, -1, -39)) }
            androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().runOnMainSync {
                com.elvaria.app.jalderel.JalderelMarkupActivity.callback!!.invoke(mapOf("path" to marked.absolutePath, "name" to marked.name, "mime" to "image/jpeg"))
            }
            // The marked copy is added next to the original rather than replacing it, so the count
            // goes from 1 to 2. Removing the first card then brings it back to 1.
            waitForText("施工现场照片 (2/20)")
            compose.onAllNodesWithText("移除")[0].afterClickGate().performClick()
            waitForText("施工现场照片 (1/20)")
        }
    }

    @Test
    fun theTemplateNamedByTheRouteIsShownOnTheTemplateCard() {
        val projectId = makeProject()
        // The template is created on the server, and its id is read from the reply in the same way
        // makeProject reads a project id.
        val templateId = Regex("\"id\":\"([^\"]+)\"").find(
            post(server, "ai/v2/user-templates", """{"name":"每日施工日志","scope":"PERSONAL","logType":"CONSTRUCTION"}"""),
        )!!.groupValues[1]
        // The template id travels only as a route parameter, and the card must show that
        // template's name.
        openLogPage(projectId, "userTemplateId" to templateId).use {
            waitForText("当前表：每日施工日志")
        }
    }

    @Test
    fun theDaysExistingLogIsLoadedIntoItsReview() {
        val projectId = makeProject()
        // A log already exists for the same project and day. Its recorder, "王工", differs from the
        // name used in the log page's review, so seeing "王工" proves the saved log was loaded.
        post(server, "projects/$projectId/logs", """{"logDate":"2026-12-16","logType":"construction","managerName":"张工","recorderName":"王工","productionRecord":"支模"}""")
        openLogPage(projectId).use {
            generateDraft("绑扎钢筋")
            waitForText("（记录人：王工）")
            waitForText("追加到原内容后")
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp")
    fun editedReviewsAreReplacedOnlyAfterTheUserConfirms() {
        val projectId = makeProject()
        post(server, "projects/$projectId/logs", """{"logDate":"2026-12-16","logType":"construction","managerName":"张工","recorderName":"李记","productionRecord":"支模"}""")
        openLogPage(projectId).use {
            generateDraft("绑扎钢筋")
            waitForText("替换这三段")
            // Replaces the first editable field whose text contains "一号楼：", which is a drafted
            // section, with the user's own text.
            fun edit() = compose.onAllNodes(hasSetTextAction() and hasText("一号楼：", substring = true))[0].performTextReplacement("手改的内容")
            // The dialog is drawn over the page, so its button is the last node with the text.
            fun tapLast(text: String) = Thread.sleep(700).also { compose.onAllNodesWithText(text).let { it[it.fetchSemanticsNodes().size - 1] }.performClick() }
            // Takes the first match, which lies in the page rather than in the dialog, and scrolls
            // it into view before the click.
            fun tapInPage(text: String) = Thread.sleep(700).also { compose.onAllNodesWithText(text)[0].performScrollTo().performClick() }
            // A merge-mode switch after edits asks first; confirmed, the mode is set and the AI draft is back.
            edit()
            tapInPage("替换这三段")
            waitForText("AI 草稿要覆盖现在填的内容，还是追加到后面？")
            tapLast("替换这三段")
            compose.waitUntilGone("AI 草稿要覆盖现在填的内容，还是追加到后面？")
            // Confirming the switch replaced the hand edit with the AI draft, so the edited text
            // disappears.
            compose.waitUntilGone("手改的内容")
            // Regenerating edited reviews asks first too; 取消 keeps the edits.
            edit()
            tapInPage("重新生成")
            waitForText("已经填了内容")
            tapLast("取消")
            compose.waitUntilGone("已经填了内容")
            // 取消 left the edit in place.
            waitForText("手改的内容")
            tapInPage("重新生成")
            waitForText("已经填了内容")
            tapLast("重新生成")
            // Confirming the regeneration drops the edit again, and the fresh draft is shown.
            compose.waitUntilGone("手改的内容")
            waitForText("一号楼：绑扎钢筋")
        }
    }

    @Test
    @Config(qualifiers = "w400dp-h1200dp") // the overlay's grid cell clear of the preview corner
    fun aProjectCloudPhotoIsPickedIntoThePhotoCard() {
        val projectId = makeProject()
        // A real 64×48 bitmap compressed as a JPEG, uploaded through the camera service so the
        // project has one cloud photo.
        val jpeg = java.io.ByteArrayOutputStream().also {
            android.graphics.Bitmap.createBitmap(64, 48, android.graphics.Bitmap.Config.ARGB_8888).compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, it)
        }.toByteArray()
        kotlinx.coroutines.runBlocking { com.elvaria.jalderel.data.ZhujJalderelServices.camera().uploadPhoto("a.jpg", projectId, "{}", "image/jpeg", jpeg) }
        // single() requires exactly one listed photo; its label is the content description of its
        // cell in the picker's grid.
        val pick = kotlinx.coroutines.runBlocking { listCameraPhotos(projectId) }.single()
        openLogPage(projectId).use {
            waitForText("施工现场照片 (0/20)")
            Thread.sleep(700)
            compose.onNodeWithText("云端照片").performScrollTo().performClick()
            waitForText("从云端照片选择（按项目）")
            Thread.sleep(700)
            // The first tap opens the cloud-photo options, and this tap opens the picker scoped to
            // the project.
            compose.onNodeWithText("从云端照片选择（按项目）").performScrollTo().performClick()
            compose.waitUntil(30_000) { compose.onAllNodes(hasContentDescription(pick.label)).fetchSemanticsNodes().isNotEmpty() }
            Thread.sleep(700)
            compose.onNode(hasContentDescription(pick.label)).performClick()
            Thread.sleep(700)
            // 确定 confirms the selected cell, and the photo joins the card, so the count becomes 1.
            compose.onNodeWithText("确定").performClick()
            waitForText("施工现场照片 (1/20)")
        }
    }
}
