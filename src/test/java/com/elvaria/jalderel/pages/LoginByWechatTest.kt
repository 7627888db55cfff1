package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Job 5: log in with WeChat; the host's login hands the code to the form, which signs in with it. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class LoginByWechatTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private lateinit var host: AccountPageHost

    @Before
    fun open() {
        host = AccountPageHost(compose) { WechatHost("wx-code-5") }
        host.open("zhuj_login")
    }

    @After
    fun close() = host.stop()

    @Test
    fun theWechatCodeLogsIn() {
        compose.onNodeWithText("同意并继续").tap()
        compose.awaitWithClock { compose.onAllNodesWithText("微信登录").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("微信登录").tap()
        // Not yet agreed to the terms: the form asks first and then goes on.
        compose.awaitWithClock { compose.onAllNodesWithText("同意并继续").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("同意并继续").tap()
        compose.awaitWithClock { ZhujJalderelServices.loggedIn() && host.routes.isNotEmpty() }
        assertTrue(ZhujJalderelServices.loggedIn())
    }
}
