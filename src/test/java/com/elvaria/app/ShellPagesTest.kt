package com.elvaria.app

import com.elvaria.jalderel.pages.StandInTestBase
import android.content.Context
import android.os.Looper
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollTo
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.app.jalderel.JalderelRenderActivity
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.pages.DELETE_CONFIRM_WORD
import com.elvaria.jalderel.pages.PrivacyKey
import com.elvaria.jalderel.pages.afterClickGate
import com.elvaria.jalderel.pages.sendDeleteSmsCode
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

/**
 * The shell's pages zhuj_docs, zhuj_tools and zhuj_subscription_history opened by their routes; the home tab
 * while it loads. On the app's root (zhuj_app): deleting the account, or a session the server ends, leads
 * back to its login form, and signing in there again.
 */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class ShellPagesTest : StandInTestBase(PHONE) {
    /**
     * An empty rule: activities are launched by the tests through ActivityScenario, and the rule
     * only finds and drives their Compose nodes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theDocsHubAsksForTheProjectOfAContactOrder() {
        // Made before the page opens so the docs hub has a project to offer and asks which one;
        // with none, the next test shows it goes to the project list instead.
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "二号楼", "projectType" to "construction")) }
        launchPage("zhuj_docs").use {
            compose.waitForText("资料汇总")
            compose.tap("工程联系单")
            compose.waitForText("选择项目")
            compose.tap("二号楼")
            // The contact-order page receives the chosen project's id inside its pageData.
            it.assertNextPage("zhuj_contact_orders", project.id)
        }
    }

    @Test
    fun withoutProjectsTheDocsHubOpensTheProjectList() {
        launchPage("zhuj_docs").use {
            compose.tap("施工日志")
            it.assertNextPage("zhuj_home")
            // Checked after the jump: with no projects the picker never appeared.
            assertTrue(compose.onAllNodesWithText("选择项目").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun theToolsAndSubscriptionHistoryPagesShowTheirBodies() {
        launchPage("zhuj_tools").use { compose.waitForText("面积换算") }
        launchPage("zhuj_subscription_history").use { compose.waitForText("暂无订阅记录") }
    }

    @Test
    fun theHomeTabDoesNotSayThereIsNoProjectWhileItLoadsThem() {
        runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "二号楼", "projectType" to "construction")) }
        openRoot().use {
            compose.waitForText("二号楼")
            // onLast picks the tab bar's entry, which comes after any body text with the same
            // words.
            compose.onAllNodesWithText("我的").onLast().afterClickGate().performClick()
            compose.waitForText("注销账号")
            compose.onAllNodesWithText("首页").onLast().afterClickGate().performClick()
            // Latches true if the empty-projects notice shows on any single poll, so even a brief
            // flash before the list arrives fails the test.
            var saidNone = false
            // Each poll advances the main looper by one 16 ms frame so the page can redraw between
            // checks; the wait ends once the project name shows again.
            compose.waitUntil(30_000) {
                saidNone = saidNone || compose.onAllNodesWithText("暂无项目，请先创建项目").fetchSemanticsNodes().isNotEmpty()
                compose.onAllNodesWithText("二号楼").fetchSemanticsNodes().isNotEmpty()
                    .also { shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16)) }
            }
            assertFalse(saidNone)
        }
    }

    @Test
    fun deletingTheAccountBySmsLeadsBackToTheLoginFormWithItsNotice() {
        openRoot().use {
            compose.onAllNodesWithText("项目").onLast().afterClickGate().performClick() // the first-run guide's tab
            compose.waitForText("暂无项目，点右上角新建")
            compose.onAllNodesWithText("我的").onLast().afterClickGate().performClick()
            compose.waitForText("注销账号")
            compose.onNodeWithText("注销账号").performScrollTo().afterClickGate().performClick()
            compose.tap("发送验证码")
            compose.waitForText("60s")
            compose.onAllNodes(hasSetTextAction()).onLast().performTextInput(server.smsCode(PHONE)!!)
            compose.tap(DELETE_CONFIRM_WORD)
            compose.waitForText("账号已进入注销流程，30 天冷静期内登录可恢复账号")
            compose.onNodeWithText("密码登录").assertExists()
            // Deletion must also clear the signed-in state, not only show the login form.
            assertTrue(!ZhujJalderelServices.loggedInState.value)
        }
    }

    @Test
    fun aSessionTheServerEndsLeadsBackToTheLoginForm() {
        openRoot().use {
            compose.onAllNodesWithText("项目").onLast().afterClickGate().performClick() // the first-run guide's tab
            compose.waitForText("暂无项目，点右上角新建")
            server.kick(PHONE) // signed in on another device
            // The tab switch is the next step that reaches the server, and the login form is
            // expected to follow it.
            compose.onAllNodesWithText("我的").onLast().afterClickGate().performClick()
            compose.waitForText("密码登录")
        }
    }

    @Test
    fun signingInDuringTheCoolingOffShowsTheRestoreMessageThenTheShellWithoutTheFormsToasts() {
        // Puts the account into its cooling-off period before any page opens: a deletion code is
        // sent, the account is unregistered with it, then the local session is signed out so the
        // root opens on the login form.
        runBlocking {
            sendDeleteSmsCode(PHONE)
            ZhujJalderelServices.auth().unregisterAccount("keep", mapOf("phone" to PHONE, "code" to server.smsCode(PHONE)))
        }
        ZhujJalderelServices.api!!.session!!.signOut()
        openRoot().use {
            compose.tap("短信登录")
            // fields[0] is the phone number and fields[1] the code, in the order the SMS form lays
            // them out.
            val fields = compose.onAllNodes(hasSetTextAction())
            fields[0].performTextInput(PHONE)
            compose.tap("获取验证码")
            compose.waitForText("验证码已发送")
            fields[1].performTextInput(server.smsCode(PHONE)!!)
            // Index 1 is the form's submit button; index 0 is the tab of the same name tapped
            // above.
            compose.onAllNodesWithText("短信登录")[1].afterClickGate().performClick()
            compose.tap("同意并继续")
            compose.waitForText("账号已恢复，原有数据已保留")
            compose.tap("知道了")
            compose.waitForText("我的")
            // The form's own code-sent message must be gone once the shell shows.
            assertTrue(compose.onAllNodesWithText("验证码已发送").fetchSemanticsNodes().isEmpty())
        }
    }

    /** The app's first page with the privacy step agreed. */
    private fun openRoot(): ActivityScenario<JalderelRenderActivity> {
        // Stores the privacy agreement under PrivacyKey in the preferences the render pages read,
        // so zhuj_app skips its privacy step.
        context.getSharedPreferences("kuikly_shared_preferences", Context.MODE_PRIVATE).edit().putString(PrivacyKey, "1").commit()
        return launchPage("zhuj_app")
    }

    private companion object {
        const val PHONE = "13800004444"
    }
}
