package com.elvaria.app

import com.elvaria.jalderel.pages.startStandIn
import com.elvaria.jalderel.pages.stopStandIn
import com.tencent.kuikly.core.android.JalderelCoreEntry
import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.app.jalderel.JalderelRenderActivity
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import com.elvaria.jalderel.pages.signIn
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import server.StandInServer

/** Job 37: the shell's pages zhuj_docs, zhuj_tools and zhuj_subscription_history opened by their routes. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class ShellPagesTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startStandIn("13800004444")
    }

    @After
    fun stop() {
        stopStandIn(server)
    }

    private fun open(page: String) =
        ActivityScenario.launch<JalderelRenderActivity>(Intent(context, JalderelRenderActivity::class.java).putExtra("pageName", page))

    @Test
    fun theDocsHubAsksForTheProjectOfAContactOrder() {
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "二号楼", "projectType" to "construction")) }
        open("zhuj_docs").use {
            compose.waitForText("资料汇总")
            compose.tap("工程联系单")
            compose.waitForText("选择项目")
            compose.tap("二号楼")
            it.onActivity { activity ->
                val next = shadowOf(activity).nextStartedActivity
                assertEquals("zhuj_contact_orders", next.getStringExtra("pageName"))
                assertTrue(next.getStringExtra("pageData")!!.contains(project.id))
            }
        }
    }

    @Test
    fun withoutProjectsTheDocsHubOpensTheProjectList() {
        open("zhuj_docs").use {
            compose.tap("施工日志")
            it.onActivity { activity ->
                assertEquals("zhuj_home", shadowOf(activity).nextStartedActivity.getStringExtra("pageName"))
            }
            assertTrue(compose.onAllNodesWithText("选择项目").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun theToolsAndSubscriptionHistoryPagesShowTheirBodies() {
        open("zhuj_tools").use { compose.waitForText("面积换算") }
        open("zhuj_subscription_history").use { compose.waitForText("暂无订阅记录") }
    }
}
