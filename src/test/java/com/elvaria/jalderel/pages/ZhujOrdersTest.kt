/*
 * Tests the contact-order editor and list against the test backend. A fresh project is created
 * before each test, so every order query is scoped to that project. Most tests render the editor
 * or list composable directly through show, wrapped in InPage. One test instead launches the list
 * as a page, opens the editor over it with openOver and checks that the list reloads when it is
 * shown again. Results are verified by fetching the project's orders from the backend.
 */
package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.ContactOrder
import com.elvaria.app.launchPage
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.contactOrders
import com.elvaria.jalderel.data.projects
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** 工程联系单 pages against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class ZhujOrdersTest : StandInTestBase("13800000002") {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()
    /**
     * Set in makeProject before each test; read by orders() and passed to every composable under
     * test.
     */
    private lateinit var projectId: String

    @Before
    fun makeProject() = runBlocking {
        // The id of the returned project scopes every order created or fetched in the test.
        projectId = ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "一号楼", "projectType" to "construction")).id
    }

    private fun show(content: @androidx.compose.runtime.Composable () -> Unit) = compose.setContent { InPage(content) }

    /**
     * Fetches this project's orders from the backend on every call, so polls see the current
     * state.
     */
    private fun orders(): List<ContactOrder> = runBlocking { fetchContactOrders(projectId) }

    private fun waitForText(text: String) = compose.waitUntilShown(text)

    @Test
    fun editorCreatesAContactOrder() {
        // Opened with an empty string and false; the test expects saving to create a new order.
        show { ZhujOrderEditor(projectId, "", false) }
        compose.onAllNodes(hasSetTextAction())[0].performTextInput("基础变更")
        // Index 4 is the content field. Fields 1 to 3 are left blank, so the order is saved with a
        // title and content only.
        compose.onAllNodes(hasSetTextAction())[4].performTextInput("桩基加深 1 米")
        compose.onNodeWithText("保存").afterClickGate().performClick()
        compose.waitUntil(30_000) { orders().isNotEmpty() }
        assertEquals("基础变更", orders().single().title)
        assertEquals("桩基加深 1 米", orders().single().content)
    }

    @Test
    fun emptyTitleIsRefusedBeforeAnyRequest() {
        show { ZhujOrderEditor(projectId, "", false) }
        compose.onNodeWithText("保存").afterClickGate().performClick()
        // The prompt is asserted immediately, without waiting. Zero orders confirms that
        // validation stopped the save before any request.
        compose.onNodeWithText("请填写标题").assertExists()
        assertEquals(0, orders().size)
    }

    @Test
    fun listShownAgainAfterTheEditorSavesShowsTheNewOrder() {
        // The page data is JSON carrying projectId. The empty-list text confirms the page loaded
        // before the editor is opened over it.
        launchPage("zhuj_contact_orders", "{\"projectId\":\"$projectId\"}").use { list ->
            waitForText("暂无联系单")
            compose.onNodeWithText("新建联系单").afterClickGate().performClick()
            compose.openOver(list, "zhuj_contact_editor") {
                waitForText("保存")
                compose.onAllNodes(hasSetTextAction())[0].performTextInput("基础变更")
                compose.onAllNodes(hasSetTextAction())[4].performTextInput("桩基加深 1 米")
                compose.onNodeWithText("保存").afterClickGate().performClick()
                compose.waitUntil(30_000) { orders().isNotEmpty() }
            }
            // Back on the list, the new title must appear without the page being relaunched.
            waitForText("基础变更")
        }
    }

    @Test
    fun listShowsOrdersAndDeletesAfterConfirm() {
        // Seeded through the service so the list has exactly one row to delete.
        runBlocking { ZhujJalderelServices.contactOrders().createOrder(projectId, mapOf("title" to "墙体移位", "content" to "改为 240 墙")) }
        show { ZhujContactOrders(projectId) }
        waitForText("墙体移位")
        compose.onNodeWithText("删除").afterClickGate().performClick()
        compose.onNodeWithText("确定删除「墙体移位」吗？").assertExists()
        // With the confirm dialog open, two 删除 nodes exist; the last one fetched is taken as the
        // dialog's button rather than the row's.
        compose.onAllNodesWithText("删除").let { it[it.fetchSemanticsNodes().size - 1] }.afterClickGate().performClick()
        waitForText("暂无联系单")
        assertEquals(0, orders().size)
    }
}
