/*
 * Checks the first-run guides for a fresh account against the server: guide A in the main shell,
 * guide B on a new project's overview and guide C on the camera page. Finishing a guide writes "1"
 * to the shared preferences under a key built from the user's id. The tests read those keys, or
 * reopen the page and find the guide gone. Pages are launched as activities, and nextPage returns
 * the intent of the page a tap leads to. Launching that intent afterwards lets one test walk the
 * shell, the create form and the overview in sequence.
 */
package com.elvaria.jalderel.pages

import android.app.Activity
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.app.launchPage
import com.elvaria.app.tap
import com.elvaria.app.waitForText
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import java.time.Duration
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Guide A in the main shell: a new user is led to the "项目" tab, then to "新建项目"; once done it stays done. The
 * project saved there opens on its overview with guide B; the camera page shows guide C on the first visit.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class FeatureGuideTest : StandInTestBase("13800007171") {
    /**
     * The rule hosts no content of its own; it finds the Compose hierarchy of whichever activity a
     * test launches.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun agreeToPrivacy() {
        // Privacy consent is stored before every test. commit rather than apply writes it
        // synchronously, before the first page launches.
        context.getSharedPreferences("kuikly_shared_preferences", Context.MODE_PRIVATE).edit().putString(PrivacyKey, "1").commit()
    }

    private fun openShell() = launchPage("zhuj_app")

    @Test
    fun aNewUsersShellLeadsToTheFirstProjectOnceAndItsOverviewShowsGuideB() {
        // The use block closes the shell and yields the create form's intent, which is launched
        // later to carry on the flow.
        val form = openShell().use {
            compose.waitForText("点一下「项目」")
            compose.waitForText("进去才能建工地。")
            compose.onAllNodesWithText("项目").onLast().afterClickGate().performClick() // the tab, inside the guide's hole
            compose.waitForText("再点「新建项目」")
            compose.waitForText("暂无项目，点右上角新建")
            compose.tap("新建项目")
            compose.nextPage(it, "zhuj_create_project")
        }
        val userId = runBlocking { ZhujJalderelServices.loadProfile() }.id
        val prefs = context.getSharedPreferences("kuikly_shared_preferences", Context.MODE_PRIVATE)
        // Tapping 新建项目 has marked guide A as done for this user.
        assertEquals("1", prefs.getString(featureGuideAKey(userId), null))
        openShell().use {
            // The wait gives the shell time to load, so the check below cannot pass just because
            // nothing has rendered yet.
            compose.waitForText("暂无生成文件") // the dashboard has loaded
            // With the key set, the second visit shows no guide A prompt.
            assertTrue(compose.onAllNodesWithText("点一下「项目」").fetchSemanticsNodes().isEmpty())
        }
        val overview = ActivityScenario.launch<Activity>(form).use {
            compose.waitForText("创建项目")
            val fields = compose.onAllNodes(hasSetTextAction())
            // The first six text fields are filled in screen order, one value each.
            listOf("一号楼", "城北", "市建设局", "第一建筑公司", "王工", "李记").forEachIndexed { i, text -> fields[i].performTextInput(text) }
            compose.onNodeWithText("创建项目").performScrollTo().afterClickGate().performClick()
            compose.nextPage(it, "zhuj_project")
        }
        // The overview's page data carries featureGuideB as the string "1", so guide B is
        // requested by the page that created the project.
        assertTrue(overview.getStringExtra("pageData")!!.contains("\"featureGuideB\":\"1\""))
        ActivityScenario.launch<Activity>(overview).use {
            compose.waitForText("记当日施工过程与进度。")
            // Six 下一步 taps reach guide B's last step, whose button is 知道了.
            repeat(6) { compose.tap("下一步") }
            compose.tap("知道了")
            compose.waitUntilGone("加人、改角色、管权限。")
        }
        // Dismissing the last step stores guide B's own per-user key.
        assertEquals("1", prefs.getString(featureGuideBKey(userId), null))
    }

    @Test
    @Config(qualifiers = "w240dp-h1200dp")
    fun onANarrowScreenGuideAStillLeadsToNewProject() {
        openShell().use {
            compose.waitForText("点一下「项目」")
            compose.onAllNodesWithText("项目").onLast().afterClickGate().performClick()
            compose.waitForText("再点「新建项目」")
        }
    }

    @Test
    fun theFirstCameraVisitShowsGuideCOnce() {
        // The project is created through the services so the camera page gets a real projectId in
        // its page data.
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "二号楼")) }
        val camera = "{\"projectId\":\"${project.id}\"}"
        launchPage("zhuj_watermark_camera", camera).use {
            compose.waitForText("点顶部水印卡片，可改项目名、时间、天气、地点、施工单位等。")
            // Four 下一步 taps reach guide C's last step, titled 拍照与云相册.
            repeat(4) { compose.tap("下一步") }
            compose.waitForText("拍照与云相册")
            compose.tap("知道了")
            compose.waitUntilGone("拍照与云相册")
        }
        launchPage("zhuj_watermark_camera", camera).use {
            compose.waitForText("二号楼")
            // On the second visit the main looper is idled for two seconds, so a guide that shows
            // after a delay would be on screen before the check.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            compose.waitForIdle()
            // 设置水印 belongs to guide C, so its absence means the guide did not return.
            assertTrue(compose.onAllNodesWithText("设置水印").fetchSemanticsNodes().isEmpty())
        }
    }
}
