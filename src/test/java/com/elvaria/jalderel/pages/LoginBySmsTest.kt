/*
 * Tests SMS login on the login page. Each test accepts the terms, switches to SMS mode, types a
 * phone into the first field and requests a code, then reads the sent code straight from the
 * server. A valid code must open the app page and close the login page. A seven-digit phone must
 * be refused with no code issued. A code chosen to differ from the real one must show the error
 * and leave nobody logged in.
 */
package com.elvaria.jalderel.pages

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Log in by SMS code on the login page. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class LoginBySmsTest : AccountPageCase() {
    @Before
    fun open() {
        host.open("zhuj_login")
    }

    @Test
    fun smsCodeLogsInAndOpensTheApp() {
        compose.onNodeWithText("同意并继续").tap()
        compose.onNodeWithText("短信登录").tap()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("13800001111")
        compose.onNodeWithText("获取验证码").tap()
        waitForText("验证码已发送")
        fields[1].performTextInput(host.server.smsCode("13800001111")!!)
        // After the mode switch two nodes carry this label; the second is the submit button.
        compose.onAllNodesWithText("短信登录")[1].tap()
        // Not yet agreed to the terms: the form asks first and then logs in.
        compose.onNodeWithText("同意并继续").tap()
        compose.awaitWithClock { host.routes.isNotEmpty() }
        assertEquals(listOf("zhuj_app", "closed"), host.routes)
        assertTrue(ZhujJalderelServices.loggedIn())
    }

    @Test
    fun aWrongPhoneIsRefusedBeforeAnySms() {
        compose.onNodeWithText("同意并继续").tap()
        compose.onNodeWithText("短信登录").tap()
        // Seven digits is too short for a mobile number, so the page should refuse to send.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("1380000")
        compose.onNodeWithText("获取验证码").tap()
        waitForText("请输入正确的手机号")
        // A null code shows the server never received a send for this number.
        assertEquals(null, host.server.smsCode("1380000"))
    }

    @Test
    fun aWrongCodeIsReportedAndNobodyLogsIn() {
        compose.onNodeWithText("同意并继续").tap()
        compose.onNodeWithText("短信登录").tap()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("13800002222")
        compose.onNodeWithText("获取验证码").tap()
        waitForText("验证码已发送")
        // Six digits that surely differ from the issued code: "000000" unless the real code is
        // exactly that, and then "111111".
        val wrong = if (host.server.smsCode("13800002222") == "000000") "111111" else "000000"
        fields[1].performTextInput(wrong)
        compose.onAllNodesWithText("短信登录")[1].tap()
        compose.onNodeWithText("同意并继续").tap()
        waitForText("验证码错误")
        assertTrue(host.routes.isEmpty())
        // The error must leave the session logged out as well as the route list empty.
        assertTrue(!ZhujJalderelServices.loggedIn())
    }
}
