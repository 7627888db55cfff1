package com.elvaria.jalderel.pages

import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performTextClearance
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import server.Route
import server.jsonReply
import server.obj

/** The profile editor saves the name and refuses what its cards check. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class EditProfileTest : AccountPageCase() {
    @Before
    fun open() {
        host.server.createUser("13700007777", password = "old-pass1", username = "wangwu")
        runBlocking {
            ZhujJalderelServices.auth().sendSmsCode("13700007777", "login")
            ZhujJalderelServices.auth().smsLogin("13700007777", host.server.smsCode("13700007777")!!)
        }
        host.open("zhuj_edit_profile")
        waitForText("wangwu")
    }

    @Test
    fun theNameIsSaved() {
        compose.onNodeWithText("姓名").tap()
        compose.onAllNodes(hasSetTextAction())[0].performTextClearance()
        compose.onNodeWithText("保存").tap()
        waitForText("姓名不能为空")
        // The page's clock moves on only by the frames below, so the refusal's toast (2.5 s) can't time out.
        compose.mainClock.autoAdvance = false
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("王工")
        compose.onNodeWithText("保存").tap()
        compose.waitUntil(30_000) {
            compose.mainClock.advanceTimeByFrame()
            Thread.sleep(50)
            compose.onAllNodesWithText("每天可修改 3 次").fetchSemanticsNodes().isEmpty() // saved: the card closes
        }
        compose.onNodeWithText("姓名不能为空").assertDoesNotExist() // and the refusal's toast has gone with it
        assertEquals("王工", runBlocking { ZhujJalderelServices.api!!.loadUser() }.data!!.displayName)
    }

    @Test
    fun aRefusalWithoutTextNamesTheUsername() {
        // The backend refuses the change with no text of its own (ahead of the stand-in's own route).
        host.server.routes.add(0, Route(setOf("PUT"), Regex("^auth/username$"), emptyList(), true) { jsonReply(400, obj("success" to false)) })
        compose.onNodeWithText("用户名").tap()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("x")
        compose.onNodeWithText("保存").tap()
        waitForText("修改用户名失败")
    }

    @Test
    fun theCurrentPhoneIsRefusedAsTheNewOne() {
        compose.onNodeWithText("手机号").tap()
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("13700007777")
        compose.onNodeWithText("改绑").tap()
        waitForText("新手机号与当前手机号相同")
        assertEquals("13700007777", runBlocking { ZhujJalderelServices.api!!.loadUser() }.data!!.phone)
    }
}
