package com.elvaria.jalderel.pages

import android.os.Looper
import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * Log in with WeChat; the host's login hands the code to the form, which signs in with it, or hands back nothing, and
 * the form stops waiting.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class LoginByWechatTest : AccountPageCase({ WechatHost("wx-code-5") }) {
    @Before
    fun open() {
        host.open("zhuj_login")
    }

    @Test
    fun theWechatCodeLogsIn() {
        compose.onNodeWithText("同意并继续").tap()
        waitForText("微信登录")
        compose.onNodeWithText("微信登录").tap()
        // Not yet agreed to the terms: the form asks first and then goes on.
        waitForText("同意并继续")
        compose.onNodeWithText("同意并继续").tap()
        compose.awaitWithClock { ZhujJalderelServices.loggedIn() && host.routes.isNotEmpty() }
        assertTrue(ZhujJalderelServices.loggedIn())
    }

    @Test
    fun anAbandonedWechatLoginTimesOut() {
        host.stop()
        host = AccountPageHost(compose) { WechatHost(null) }
        host.open("zhuj_login")
        compose.onNodeWithText("同意并继续").tap()
        waitForText("微信登录")
        compose.onNodeWithText("微信登录").tap()
        waitForText("同意并继续")
        compose.onNodeWithText("同意并继续").tap()
        // No code comes back: past the 90 s bound of the looper's clock the wait gives up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(91))
        waitForText("登录超时，请重试")
    }
}
