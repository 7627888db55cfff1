/*
 * Renders ShellPushedTabBar for the AI tab with a callback that records the index of each tab it
 * leaves for. All five labels must be displayed, tapping the current tab must record nothing, and
 * tapping 我的 once the gate's period has passed must record ShellTabs.MINE.
 */
package com.elvaria.jalderel.ui

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.assertIsDisplayed
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith

/** The tab bar on a page pushed over the shell (here the AI page) leaves it for another tab only. */
@RunWith(AndroidJUnit4::class)
class ShellPushedTabBarTest {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    @Test
    fun showsFiveTabsAndLeavesForAnotherOne() {
        val left = mutableListOf<Int>()
        compose.setContent { ShellPushedTabBar(ShellTabs.AI) { left += it } }
        listOf("首页", "项目", "拍照", "AI", "我的").forEach { compose.onNodeWithText(it).assertIsDisplayed() }

        compose.onNodeWithText("AI").performClick()
        assertEquals(emptyList<Int>(), left)
        // Without this wait, the second tap would fall inside the gate's period after the first
        // and could be dropped.
        Thread.sleep(ZhujClickGate.DEFAULT_MS + 50)
        compose.onNodeWithText("我的").performClick()
        assertEquals(listOf(ShellTabs.MINE), left)
    }
}
