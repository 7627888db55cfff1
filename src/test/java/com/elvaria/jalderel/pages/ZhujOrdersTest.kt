package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.ContactOrder
import bridge.ClientHolder
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.data.contactOrders
import com.elvaria.jalderel.data.projects
import com.tencent.kuikly.compose.ComposeContainer
import kotlinx.coroutines.runBlocking
import obtaro.TokenManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config
import server.StandInServer

/** 工程联系单 pages against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class ZhujOrdersTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    private lateinit var server: StandInServer
    private lateinit var projectId: String

    @Before
    fun setUp() = runBlocking {
        server = StandInServer(port = 0).start()
        System.setProperty("zhuj.api.base", server.baseUrl)
        ZhujJalderelServices.install(ClientHolder.getClient(TokenManager(ApplicationProvider.getApplicationContext())))
        ZhujJalderelServices.auth().sendSmsCode("13800000002", "login")
        ZhujJalderelServices.auth().smsLogin("13800000002", server.smsCode("13800000002")!!)
        projectId = ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "一号楼", "projectType" to "construction")).id
    }

    @After
    fun tearDown() {
        System.clearProperty("zhuj.api.base")
        server.stop()
    }

    private fun show(content: @androidx.compose.runtime.Composable () -> Unit) {
        val page = object : ComposeContainer() {}
        page.setContent(content)
        compose.setContent { page.Content() }
    }

    private fun orders(): List<ContactOrder> = runBlocking { fetchContactOrders(projectId) }

    private fun waitForText(text: String) =
        compose.waitUntil(30_000) { compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty() }

    @Test
    fun editorCreatesAContactOrder() {
        show { ZhujOrderEditor(projectId, "", false) }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("基础变更")
        compose.onAllNodes(hasSetTextAction())[4].performTextInput("桩基加深 1 米")
        Thread.sleep(700) // taps within 600 ms of the last accepted one are dropped (ZhujClickGate)
        compose.onNodeWithText("保存").performClick()
        compose.waitUntil(30_000) { orders().isNotEmpty() }
        assertEquals("基础变更", orders().single().title)
        assertEquals("桩基加深 1 米", orders().single().content)
    }

    @Test
    fun emptyTitleIsRefusedBeforeAnyRequest() {
        show { ZhujOrderEditor(projectId, "", false) }
        Thread.sleep(700) // taps within 600 ms of the last accepted one are dropped (ZhujClickGate)
        compose.onNodeWithText("保存").performClick()
        compose.onNodeWithText("请填写标题").assertExists()
        assertEquals(0, orders().size)
    }

    @Test
    fun listShowsOrdersAndDeletesAfterConfirm() {
        runBlocking { ZhujJalderelServices.contactOrders().createOrder(projectId, mapOf("title" to "墙体移位", "content" to "改为 240 墙")) }
        show { ZhujContactOrders(projectId) }
        waitForText("墙体移位")
        Thread.sleep(700) // taps within 600 ms of the last accepted one are dropped (ZhujClickGate)
        compose.onNodeWithText("删除").performClick()
        compose.onNodeWithText("确定删除「墙体移位」吗？").assertExists()
        Thread.sleep(700) // taps within 600 ms of each other are dropped (ZhujClickGate)
        compose.onAllNodesWithText("删除").let { it[it.fetchSemanticsNodes().size - 1] }.performClick()
        waitForText("暂无联系单")
        assertEquals(0, orders().size)
    }
}
