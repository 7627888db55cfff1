/*
 * Drives the phone-binding page for an account made by a WeChat login, which has no phone, so
 * PhoneBindGate.requiresBind holds when each test starts. Each test fills the page's text fields
 * in screen order (name, phone, SMS code), taps 发送 and then 绑定, and checks two things afterwards:
 * the routes the host recorded and the gate's state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.loginWechat
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.nav.PhoneBindGate
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** An account without a phone (a WeChat login) binds one on the page PhoneBindGate forces. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class BindPhoneTest : AccountPageCase() {
    @Before
    fun open() {
        // The login completes before the page opens, so the page sees an account that still needs
        // a phone.
        runBlocking { ZhujJalderelServices.auth().loginWechat("wx-code-1") }
        host.open("zhuj_bind_phone")
    }

    @Test
    fun smsCodeBindsThePhoneAndOpensTheApp() {
        // This is the precondition the rest of the test reverses.
        assertTrue(PhoneBindGate.requiresBind())
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("王五")
        fields[1].performTextInput("13600005555")
        compose.onNodeWithText("发送").tap()
        waitForText("验证码已发送")
        // The code is read back from the server for this phone, so the send must have finished
        // first; that is what the wait for 验证码已发送 ensures. The !! fails the test if no code was
        // issued.
        fields[2].performTextInput(host.server.smsCode("13600005555")!!)
        compose.onNodeWithText("绑定").tap()
        compose.awaitWithClock { host.routes.isNotEmpty() }
        // A successful bind routes to the app shell and then closes the page, in that order.
        assertEquals(listOf("zhuj_app", "closed"), host.routes)
        assertTrue(!PhoneBindGate.requiresBind())
    }

    @Test
    fun aWrongCodeIsReportedAndNothingIsBound() {
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("赵六")
        fields[1].performTextInput("13600006666")
        compose.onNodeWithText("发送").tap()
        waitForText("验证码已发送")
        // Whichever of 000000 and 111111 differs from the code the server issued is typed, so the
        // code is wrong on every run.
        fields[2].performTextInput(if (host.server.smsCode("13600006666") == "000000") "111111" else "000000")
        compose.onNodeWithText("绑定").tap()
        waitForText("验证码错误")
        // A refused code routes nowhere and leaves the gate demanding a bind.
        assertTrue(host.routes.isEmpty())
        assertTrue(PhoneBindGate.requiresBind())
    }
}
