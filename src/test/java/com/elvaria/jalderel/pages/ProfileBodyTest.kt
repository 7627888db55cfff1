/*
 * Tests the profile tab for a signed-in user. The setup logs in through the app's auth API with a
 * fixed code, marks the session logged in and opens the profile page. The tests then drive logout,
 * the theme chooser, account deletion with no verification method, a paid member's membership
 * dialog and binding a staff member by invite code. Each test checks either the session state or
 * the routes the page opened.
 */
package com.elvaria.jalderel.pages

import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.loginWechat
import com.elvaria.app.waitForText
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The shell's "mine" tab logs out, binds an invite code, offers the theme and opens the membership dialog. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class ProfileBodyTest : AccountPageCase() {
    @Before
    fun open() {
        runBlocking { ZhujJalderelServices.auth().loginWechat("wx-code-9") }
        // The API login alone only saves the session; this call puts the app's logged-in state in
        // line with it before the page opens.
        ZhujJalderelServices.markLoggedIn()
        host.open("zhuj_profile")
    }

    @Test
    fun logOutEndsTheSession() {
        // The free tier label shows that the profile has loaded before the tap.
        compose.waitForText("免费版")
        compose.onNodeWithText("退出登录").tap()
        compose.waitForText("确定退出登录？")
        compose.onNodeWithText("确定").tap()
        // Waits on the state flow itself, then checks the same state through loggedIn.
        compose.awaitWithClock { !ZhujJalderelServices.loggedInState.value }
        assertTrue(!ZhujJalderelServices.loggedIn())
    }

    @Test
    fun themeRowOffersTheThreeModes() {
        compose.onNodeWithText("跟随系统").tap()
        compose.waitForText("当前")
        compose.waitForText("浅色")
        compose.onNodeWithText("关闭").tap()
        // The chooser has closed once no row is marked as current.
        compose.awaitWithClock { compose.onAllNodesWithText("当前").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun deleteWithoutAWayToVerifyOffersBindingAPhone() {
        compose.waitForText("注销账号")
        compose.onNodeWithText("注销账号").performScrollTo().tap()
        compose.waitForText(DELETE_VERIFY_UNAVAILABLE_TEXT)
        // Tapping the confirm word must not delete anything here: the session must stay logged in,
        // and binding a phone is offered instead.
        compose.onNodeWithText(DELETE_CONFIRM_WORD).tap()
        assertTrue(ZhujJalderelServices.loggedIn())
        compose.onNodeWithText("去绑定手机号").tap()
        compose.awaitWithClock { host.routes.any { it.startsWith("zhuj_bind_phone") } }
    }

    @Test
    fun aMembersCardOpensTheMembershipDialogWhoseRenewalLeadsToTheMembershipPage() {
        // A paid member with a phone (an account without one is sent to bind it first).
        signIn(host.server, "13800005678")
        // The profile is opened again so that it shows this paid member's card.
        host.server.markPaid("13800005678")
        host.open("zhuj_profile")
        compose.waitForText("高级会员")
        // The label can appear more than once, so the first match is tapped.
        compose.onAllNodesWithText("高级会员")[0].tap()
        compose.waitForText("到期时间")
        compose.onNodeWithText("续费个人高级会员").tap()
        compose.awaitWithClock { host.routes.any { it.startsWith("zhuj_upgrade") } }
        // Following the renewal link also closes the dialog.
        compose.awaitWithClock { compose.onAllNodesWithText("到期时间").fetchSemanticsNodes().isEmpty() }
    }

    @Test
    fun anInviteCodeBindsTheStaffMember() {
        host.server.createUser("13900009999", username = "kefu")
        // The staff member's own referral code is the one that gets bound.
        val code = host.server.referralCode("13900009999")
        compose.waitForText("填写邀请码")
        compose.onNodeWithText("填写邀请码").tap()
        compose.waitForText("请输入客服提供的 6 位邀请码")
        val field = compose.onAllNodes(hasSetTextAction())[0]
        // Four characters, two short of six, so the form answers with its length prompt.
        field.performTextInput("AB12")
        compose.onNodeWithText("确认绑定").tap()
        compose.waitForText("请输入 6 位邀请码")
        // Clears the rejected text so the real code is not appended to it.
        field.performTextClearance()
        field.performTextInput(code)
        compose.onNodeWithText("确认绑定").tap()
        compose.waitForText("已绑定客服 用户9999")
    }
}
