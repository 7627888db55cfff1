package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.loginWechat
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Jobs 9 and 10: the shell's "mine" tab logs out, and offers the theme. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class ProfileBodyTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private lateinit var host: AccountPageHost

    @Before
    fun open() {
        host = AccountPageHost(compose)
        runBlocking { ZhujJalderelServices.auth().loginWechat("wx-code-9") }
        ZhujJalderelServices.markLoggedIn()
        host.show { ZhujProfileBody(appearTick = 1) }
    }

    @After
    fun close() = host.stop()

    private fun waitForText(text: String) =
        compose.awaitWithClock { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun logOutEndsTheSession() {
        waitForText("免费版")
        compose.onNodeWithText("退出登录").tap()
        compose.onNodeWithText("确定退出").tap()
        compose.awaitWithClock { !ZhujJalderelServices.loggedInState.value }
        assertTrue(!ZhujJalderelServices.loggedIn())
    }

    @Test
    fun themeRowOffersTheThreeModes() {
        compose.onNodeWithText("深色模式 · 跟随系统").tap()
        waitForText("  深色")
        waitForText("  浅色")
    }

    @Test
    fun deleteWithoutPasswordIsRefused() {
        waitForText("注销账号")
        compose.onNodeWithText("注销账号").tap()
        compose.onNodeWithText("确认注销").tap()
        waitForText("请填写登录密码")
        assertTrue(ZhujJalderelServices.loggedIn())
    }
}
