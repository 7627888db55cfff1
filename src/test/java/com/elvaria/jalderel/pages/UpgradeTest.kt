package com.elvaria.jalderel.pages

import androidx.compose.ui.test.onNodeWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.api.loginWechat
import com.elvaria.app.waitForText
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import kotlinx.coroutines.runBlocking
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The membership page lists the personal and team plans, and a payment on the stand-in stays unpaid. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class UpgradeTest : AccountPageCase() {
    @Before
    fun open() {
        // Signs in before the page opens, so the page loads for a signed-in user.
        runBlocking { ZhujJalderelServices.auth().loginWechat("wx-code-45") }
        host.open("zhuj_upgrade")
    }

    @Test
    fun alipayOrderAnswersUnpaid() {
        compose.waitForText("立即升级")
        // Picks the yearly cycle before ordering.
        compose.onNodeWithText("年付").tap()
        compose.onNodeWithText("立即升级").tap()
        compose.onNodeWithText("支付宝").tap()
        compose.waitForText("当前环境无法完成支付")
        // After the message, the page is back at its upgrade button.
        compose.waitForText("立即升级")
    }

    @Test
    fun wechatPayOrderAnswersUnpaid() {
        compose.waitForText("立即升级")
        compose.onNodeWithText("立即升级").tap()
        compose.onNodeWithText("微信支付").tap()
        compose.waitForText("当前环境无法完成支付")
    }

    @Test
    fun theTeamTabListsThePlansAndATeamOrderAnswersUnpaid() {
        compose.waitForText("立即升级")
        compose.onNodeWithText("团队版").tap()
        // The team tab lists its plans, and the 10-person plan is one of them.
        compose.waitForText("10人团队")
        compose.onNodeWithText("10人团队").tap()
        // Choosing that plan shows it in the order summary before a quarterly cycle is picked.
        compose.waitForText("团队版 10 人")
        compose.onNodeWithText("季付").tap()
        compose.onNodeWithText("立即升级").tap()
        compose.onNodeWithText("微信支付").tap()
        // The stand-in takes the team order's body (tier, cycle, method) and answers unpaid.
        compose.waitForText("当前环境无法完成支付")
    }
}
