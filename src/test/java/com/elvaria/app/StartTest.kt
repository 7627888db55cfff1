package com.elvaria.app

import com.elvaria.jalderel.pages.StandInTestBase
import com.elvaria.jalderel.pages.afterClickGate
import android.content.Context
import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.app.jalderel.JalderelRenderActivity
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.ai
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.pages.PrivacyKey
import com.elvaria.jalderel.pages.signIn
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration
import kotlinx.coroutines.runBlocking

/** From the launcher to the main shell, on the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class StartTest : StandInTestBase() {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun firstRunLeadsThroughTheOnboardingAndOnePrivacyStepToTheLoginForm() {
        ActivityScenario.launch<JalderelRenderActivity>(launchFromHome(firstRun = true)).use {
            compose.tap("跳过") // the in-app onboarding
            compose.waitForText("隐私保护提示")
            compose.tap("同意并继续")
            compose.waitForText("短信登录")
            // The login form's consent is the only one: it is not asked again.
            assertTrue(compose.onAllNodesWithText("隐私保护提示").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun smsLoginShowsTheFiveTabsAndAReturningUserGoesStraightToThem() {
        ActivityScenario.launch<JalderelRenderActivity>(launchFromHome(firstRun = true)).use {
            compose.tap("跳过") // the in-app onboarding
            compose.tap("同意并继续")
            compose.tap("短信登录")
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput("13800002222")
            compose.tap("获取验证码")
            compose.waitForText("验证码已发送")
            fields[1].performTextInput(server.smsCode("13800002222")!!)
            compose.onAllNodesWithText("短信登录")[1].afterClickGate().performClick()
            compose.tap("同意并继续")
            compose.waitForText("我的")
            for (tab in listOf("首页", "项目", "AI", "我的")) compose.onAllNodesWithText(tab).onLast().assertExists()
            compose.waitForText("最近生成") // the dashboard is the first tab
            compose.tapLast("项目") // the tab; the dashboard has an entry of that name too
            compose.waitForText("暂无项目，点右上角新建")
            compose.tap("AI")
            compose.waitForText("发送")
            compose.tap("我的")
            compose.waitForText("退出登录")
            compose.tap("首页")
            compose.waitForText("暂无生成文件")
            compose.tap("拍照")
            it.assertNextPage("zhuj_watermark_camera")
        }
        // Returning: the launcher goes straight on and the shell shows without onboarding, privacy step or login.
        ActivityScenario.launch<JalderelRenderActivity>(launchFromHome(firstRun = false)).use {
            compose.waitForText("我的")
            assertTrue(compose.onAllNodesWithText("隐私保护提示").fetchSemanticsNodes().isEmpty())
            assertTrue(compose.onAllNodesWithText("跳过").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun theHomeTabShowsTheDashboardWithAProjectMadeOnTheStandIn() {
        signIn(server, "13800003333")
        val file = runBlocking {
            ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "一号楼", "projectType" to "construction"))
            ZhujJalderelServices.ai().uploadFile("%PDF".toByteArray(), "施工方案.pdf", "application/pdf")
        }
        context.getSharedPreferences("kuikly_shared_preferences", Context.MODE_PRIVATE).edit().putString(PrivacyKey, "1").commit()
        ActivityScenario.launch<JalderelRenderActivity>(launchFromHome(firstRun = false)).use {
            // The project made on the stand-in is the current one; the quick log writes for it.
            compose.waitForText("一号楼")
            // The recent AI file is listed with its PDF badge.
            compose.waitForText("施工方案.pdf")
            compose.onNodeWithText("PDF").assertExists()
            compose.tap("写日志")
            compose.waitForText("写哪种日志？")
            // The picker names the current project, as the card below it does.
            assertEquals(2, compose.onAllNodesWithText("一号楼").fetchSemanticsNodes().size)
            compose.tap("监理日志")
            it.assertNextPage("zhuj_log_editor", "SUPERVISION")
            // "项目" lists the projects; a pick opens its overview.
            compose.waitForText("项目")
            compose.onAllNodesWithText("项目")[0].afterClickGate().performClick()
            compose.waitForText("选择项目")
            compose.onAllNodesWithText("一号楼")[1].afterClickGate().performClick()
            it.assertNextPage("zhuj_project")
            compose.tap("施工方案.pdf")
            // The dashboard asks the v2 service first (openAiDocFromDashboard); a v1 upload opens in mode v1.
            var next: Intent? = null
            compose.waitUntil(30_000) { it.onActivity { a -> next = next ?: shadowOf(a).nextStartedActivity }; next != null }
            assertEquals("zhuj_ai_doc", next!!.getStringExtra("pageName"))
            next!!.getStringExtra("pageData")!!.let { data -> assertTrue(data.contains(file.id) && data.contains("v1")) }
        }
    }

    @Test
    fun theAgreementPageShowsItsText() {
        launchPage("zhuj_agreement", "{\"type\":\"user\"}").use {
            compose.waitForText("用户协议")
            compose.waitForText("更新日期：2026年6月30日")
        }
    }

    /** The intent the launcher's path hands on: NativeHomeActivity, then MainActivity. */
    private fun launchFromHome(firstRun: Boolean): Intent {
        if (!firstRun) context.getSharedPreferences("zhuj_prefs", Context.MODE_PRIVATE).edit().putBoolean("first_launch_done", true).commit()
        val home = Robolectric.buildActivity(NativeHomeActivity::class.java).setup().get()
        if (firstRun) {
            home.carousel.setCurrentItem(3, false)
            shadowOf(Looper.getMainLooper()).idle()
            home.startButton.performClick()
        }
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        return shadowOf(main).nextStartedActivity
    }
}

/** A tap after the app's shared click gate (600 ms of wall time) has reopened. */
internal fun ComposeTestRule.tap(text: String) {
    waitForText(text)
    onNodeWithText(text).afterClickGate().performClick()
}

/** A tap on the last node showing [text] (the tab bar comes after the tab's body). */
private fun ComposeTestRule.tapLast(text: String) {
    waitForText(text)
    onAllNodesWithText(text).onLast().afterClickGate().performClick()
}

/**
 * Waits up to 30 s (for a node showing [text]; with [substring], one whose text holds it) while the main
 * looper's clock moves on and the requests run on their own threads.
 */
internal fun ComposeTestRule.waitForText(text: String, substring: Boolean = false) {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        if (onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
        waitForIdle()
    }
    check(onAllNodesWithText(text, substring = substring).fetchSemanticsNodes().isNotEmpty()) { "no \"$text\" on screen" }
}

/** Launches the render activity on the page [pageName], with [pageData] (JSON) if given. */
internal fun launchPage(pageName: String, pageData: String? = null): ActivityScenario<JalderelRenderActivity> {
    val intent = Intent(ApplicationProvider.getApplicationContext(), JalderelRenderActivity::class.java).putExtra("pageName", pageName)
    if (pageData != null) intent.putExtra("pageData", pageData)
    return ActivityScenario.launch(intent)
}

/** The page the activity started next is [pageName]; its pageData holds [dataPart] where one is given. */
internal fun ActivityScenario<JalderelRenderActivity>.assertNextPage(pageName: String, dataPart: String? = null) = onActivity { activity ->
    val next = shadowOf(activity).nextStartedActivity
    assertEquals(pageName, next.getStringExtra("pageName"))
    if (dataPart != null) assertTrue(next.getStringExtra("pageData")!!.contains(dataPart))
}
