package com.elvaria.app

import com.elvaria.jalderel.pages.StandInTestBase
import com.elvaria.jalderel.pages.afterClickGate
import androidx.compose.ui.test.isToggleable
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.loginWechat
import bridge.ClientHolder
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import kotlinx.coroutines.runBlocking
import obtaro.TokenManager
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The account page classes: pages opened by their routes through the render activity. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class AccountRoutesTest : StandInTestBase() {
    /**
     * The rule is empty because ActivityScenario starts the activity, not the rule.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    /**
     * A substring match is needed because labels such as "未授权：" are followed by more text.
     */
    private fun waitForPart(text: String) = compose.waitForText(text, substring = true)

    @Test
    fun aiConsentIsGrantedAndWithdrawnOnThePrivacyPage() {
        // A client built on a TokenManager for the test context is installed, and a login is done
        // before the page opens.
        ZhujJalderelServices.install(ClientHolder.getClient(TokenManager(context)))
        runBlocking { ZhujJalderelServices.auth().loginWechat("wx-code-11") }
        launchPage("zhuj_privacy").use {
            waitForPart("未授权：")
            // The toggle first asks for consent; agreeing shows the granted state. Toggling again
            // asks to confirm turning it off, which returns to not granted.
            compose.onNode(isToggleable()).afterClickGate().performClick()
            waitForPart("使用 AI 功能前请确认")
            compose.tap("同意并使用")
            waitForPart("已授权：")
            compose.onNode(isToggleable()).afterClickGate().performClick()
            waitForPart("关闭 AI 数据处理授权？")
            compose.tap("确认关闭")
            waitForPart("未授权：")
        }
    }

    @Test
    fun theRegisterRouteShowsItsForm() {
        // This route is opened without any login.
        launchPage("zhuj_register").use {
            compose.waitForText("注册账号，开启智能施工管理")
        }
    }
}
