package com.elvaria.app

import com.elvaria.jalderel.pages.StandInTestBase
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.projects
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** Job 37: the shell's pages zhuj_docs, zhuj_tools and zhuj_subscription_history opened by their routes. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class ShellPagesTest : StandInTestBase("13800004444") {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theDocsHubAsksForTheProjectOfAContactOrder() {
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "二号楼", "projectType" to "construction")) }
        launchPage("zhuj_docs").use {
            compose.waitForText("资料汇总")
            compose.tap("工程联系单")
            compose.waitForText("选择项目")
            compose.tap("二号楼")
            it.assertNextPage("zhuj_contact_orders", project.id)
        }
    }

    @Test
    fun withoutProjectsTheDocsHubOpensTheProjectList() {
        launchPage("zhuj_docs").use {
            compose.tap("施工日志")
            it.assertNextPage("zhuj_home")
            assertTrue(compose.onAllNodesWithText("选择项目").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun theToolsAndSubscriptionHistoryPagesShowTheirBodies() {
        launchPage("zhuj_tools").use { compose.waitForText("面积换算") }
        launchPage("zhuj_subscription_history").use { compose.waitForText("暂无订阅记录") }
    }
}
