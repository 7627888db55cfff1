package com.elvaria.jalderel.pages

import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.LoginRequest
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Register; reset a forgotten password; set the display name. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class ResetPasswordAndNameTest : AccountPageCase() {
    @Before
    fun open() {
        // The reset test replaces this password, and the duplicate-phone test relies on this phone
        // already being registered.
        host.server.createUser("13700004444", password = "old-pass", username = "lisi")
    }

    @Test
    fun smsCodeResetsThePassword() {
        host.open("zhuj_forgot_password")
        // Field 0 is the phone number.
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("13700004444")
        compose.onNodeWithText("发送验证码").tap()
        // The resend countdown text shows that the code was sent.
        waitForText("60s后可重发")
        val fields = compose.onAllNodes(hasSetTextAction())
        // Fields 1 to 3 are the code, the new password and its repeat. The code comes from the
        // server, so it matches.
        fields[1].performTextInput(host.server.smsCode("13700004444")!!)
        fields[2].performTextInput("new-pass")
        fields[3].performTextInput("new-pass")
        // More than one node carries the reset text, and the last one is tapped.
        compose.onAllNodesWithText("重置密码").onLast().tap()
        waitForText("密码重置成功")
        val login = runBlocking { ZhujJalderelServices.api!!.login(LoginRequest("lisi", "new-pass")) }
        // The new password is right: the server goes on to its SMS second factor.
        assertEquals(true, login.value?.requireSms)
    }

    @Test
    fun mismatchedPasswordsAreRefusedOnThePage() {
        host.open("zhuj_forgot_password")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("13700004444")
        compose.onNodeWithText("发送验证码").tap()
        waitForText("60s后可重发")
        val fields = compose.onAllNodes(hasSetTextAction())
        // Any code works here, because the mismatch is refused on the page itself.
        fields[1].performTextInput("1234")
        fields[2].performTextInput("new-pass")
        fields[3].performTextInput("other-pass")
        compose.onAllNodesWithText("重置密码").onLast().tap()
        waitForText("两次密码不一致")
    }

    @Test
    fun setNameStoresTheDisplayName() {
        // Signs in by SMS through the auth service, so the set-name page has a signed-in user.
        runBlocking {
            ZhujJalderelServices.auth().sendSmsCode("13700004444", "login")
            ZhujJalderelServices.auth().smsLogin("13700004444", host.server.smsCode("13700004444")!!)
        }
        host.open("zhuj_set_name")
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("李工")
        compose.onNodeWithText("进入应用").tap()
        compose.awaitWithClock { host.routes.isNotEmpty() }
        // The page opens the profile and then closes itself, in that order.
        assertEquals(listOf("zhuj_profile", "closed"), host.routes)
        val me = runBlocking { ZhujJalderelServices.api!!.loadUser() }
        assertEquals("李工", me.data!!.displayName)
        // submitNameRequest sets the name too, trimmed.
        runBlocking { submitNameRequest(mutableStateOf("  赵工 ")) }
        assertEquals("赵工", runBlocking { ZhujJalderelServices.api!!.loadUser() }.data!!.displayName)
    }

    /**
     * Accepts the privacy notice, then fills the name, phone and the code the server sent, and
     * taps register. The page then asks for the agreement, and agreeing there goes on with the
     * registration that callers check.
     */
    private fun registerWith(phone: String) {
        host.open("zhuj_register")
        waitForText("隐私保护提示")
        compose.onNodeWithText("同意并继续").tap()
        val fields = compose.onAllNodes(hasSetTextAction())
        fields[0].performTextInput("王五")
        fields[1].performTextInput(phone)
        compose.onNodeWithText("获取验证码").tap()
        // The countdown shows that the code was sent before it is read from the server.
        waitForText("60s")
        fields[2].performTextInput(host.server.smsCode(phone)!!)
        // Without the agreement ticked, the page asks for it first.
        compose.onNodeWithText("注册并登录").tap()
        waitForText("阅读并同意协议")
        compose.onNodeWithText("同意并继续").tap()
    }

    @Test
    fun registerCreatesTheAccountAndOpensTheApp() {
        registerWith("13700005555")
        compose.awaitWithClock { host.routes.isNotEmpty() }
        assertEquals(listOf("zhuj_app", "closed"), host.routes)
        val me = runBlocking { ZhujJalderelServices.api!!.loadUser() }.data!!
        assertEquals("13700005555", me.phone)
        // The name field is the display name.
        assertEquals("王五", me.displayName)
    }

    @Test
    fun aRegisteredPhoneIsRefused() {
        registerWith("13700004444")
        waitForText("该手机号已注册")
        // No route was opened, so the refused registration stayed on the page.
        assertTrue(host.routes.isEmpty())
    }
}
