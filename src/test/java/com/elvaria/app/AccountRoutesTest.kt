package com.elvaria.app

import com.elvaria.jalderel.pages.startStandIn
import com.elvaria.jalderel.pages.stopStandIn
import com.tencent.kuikly.core.android.JalderelCoreEntry
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.loginWechat
import bridge.ClientHolder
import com.elvaria.app.jalderel.JalderelRenderActivity
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import kotlinx.coroutines.runBlocking
import obtaro.TokenManager
import org.junit.After
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import server.StandInServer

/** Job 11 and the account page classes: pages opened by their routes through the render activity. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class AccountRoutesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startStandIn()
    }

    @After
    fun stop() {
        stopStandIn(server)
    }

    private fun open(page: String) =
        ActivityScenario.launch<JalderelRenderActivity>(Intent(context, JalderelRenderActivity::class.java).putExtra("pageName", page))

    private fun waitForPart(text: String) = compose.awaitText { compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun aiConsentIsGrantedAndWithdrawnOnThePrivacyPage() {
        ZhujJalderelServices.install(ClientHolder.getClient(TokenManager(context)))
        runBlocking { ZhujJalderelServices.auth().loginWechat("wx-code-11") }
        open("zhuj_privacy").use {
            waitForPart("未授权：")
            Thread.sleep(650)
            compose.onNode(isToggleable()).performClick()
            waitForPart("使用 AI 功能前请确认")
            compose.tapText("同意并使用")
            waitForPart("已授权：")
            Thread.sleep(650)
            compose.onNode(isToggleable()).performClick()
            waitForPart("关闭 AI 数据处理授权？")
            compose.tapText("确认关闭")
            waitForPart("未授权：")
        }
    }

    @Test
    fun theRegisterRouteShowsItsForm() {
        open("zhuj_register").use {
            compose.waitForText("注册账号，开启智能施工管理")
        }
    }
}

private fun ComposeTestRule.tapText(text: String) {
    waitForText(text)
    Thread.sleep(650)
    onNodeWithText(text).performClick()
}

private fun ComposeTestRule.awaitText(condition: () -> Boolean) {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        if (condition()) return
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        Thread.sleep(10)
        waitForIdle()
    }
    check(condition()) { "condition not met" }
}
