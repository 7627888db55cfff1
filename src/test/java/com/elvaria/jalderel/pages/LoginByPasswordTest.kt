/*
 * Drives password login on the login page, on a 400 by 1200 dp screen. The setup creates the user
 * on the server, opens the page and accepts the terms dialog. Each test then reads the captcha
 * code the server issued and types it with the username and password. The success path must also
 * pass the SMS challenge before the page routes to the app and closes. The failure path checks the
 * error dialog, the cleared captcha field and that no route was taken.
 */
package com.elvaria.jalderel.pages

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.text.AnnotatedString
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Log in by password with the captcha, then the SMS second factor the server asks for. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class LoginByPasswordTest : AccountPageCase() {
    @Before
    fun open() {
        host.server.createUser("13900003333", password = "pw123456", username = "zhangsan")
        host.open("zhuj_login")
        compose.onNodeWithText("同意并继续").tap()
    }

    /** The captcha the page fetched, read from the stand-in by its sequential ids. */
    private fun shownCaptcha(): String {
        var text: String? = null
        // Each poll tries captcha ids c1 to c50 and keeps the first code the server knows. The
        // wait repeats until one is found, so the !! below relies on the wait having ended with a
        // code.
        compose.awaitWithClock { text = (1..50).firstNotNullOfOrNull { host.server.captchaCode("c$it") }; text != null }
        return text!!
    }

    private fun typeCredentials(captcha: String) {
        // The editable fields are taken in screen order: username, password, captcha.
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("zhangsan")
        fields[1].performTextInput("pw123456")
        fields[2].performTextInput(captcha)
        compose.onNodeWithText("登录").tap()
        // Not yet agreed to the terms: the form asks first.
        compose.onNodeWithText("同意并继续").tap()
    }

    @Test
    fun passwordCaptchaAndSmsChallengeLogIn() {
        typeCredentials(shownCaptcha())
        waitForText("需要短信验证")
        compose.onNodeWithText("获取验证码").tap()
        waitForText("登录短信已发送")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput(host.server.smsCode("13900003333")!!)
        compose.onNodeWithText("验证并登录").tap()
        compose.awaitWithClock { host.routes.isNotEmpty() }
        // The app page is opened first, and then the login page closes itself.
        assertEquals(listOf("zhuj_app", "closed"), host.routes)
        assertTrue(ZhujJalderelServices.loggedIn())
    }

    @Test
    fun aWrongCaptchaIsReportedAndCleared() {
        // Any code other than the shown one is wrong. A shown "0000" gives "1111"; any other shown
        // code gives "0000".
        val wrong = if (shownCaptcha() == "0000") "1111" else "0000"
        typeCredentials(wrong)
        waitForText("图形验证码错误")
        waitForText("登录失败") // its one button only: no blank one beside 知道了
        // No node may carry empty text, so the dialog cannot hold an unlabelled second button.
        assertTrue(compose.onAllNodes(SemanticsMatcher.expectValue(SemanticsProperties.Text, listOf(AnnotatedString("")))).fetchSemanticsNodes().isEmpty())
        // The third field is the captcha, and after the error its text must be empty.
        assertEquals("", compose.onAllNodes(hasSetTextAction())[2].fetchSemanticsNode().config[androidx.compose.ui.semantics.SemanticsProperties.EditableText].text)
        assertTrue(host.routes.isEmpty())
    }
}
