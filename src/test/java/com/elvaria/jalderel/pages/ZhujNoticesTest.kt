/*
 * Tests three things against the test backend: the broadcast notice page, the profile's notice
 * badge and the personal inbox. Data is seeded with server.broadcast and server.notify, and read
 * and delete state is checked on the backend through ZhujJalderelServices. Page actions reach the
 * backend asynchronously, so checks poll with waitUntil for up to 30 seconds. The badge test opens
 * the notices page over the profile with openOver and expects the profile's count to disappear
 * once the profile is shown again.
 */
package com.elvaria.jalderel.pages

import androidx.activity.ComponentActivity
import androidx.compose.ui.test.junit4.createAndroidComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.app.launchPage
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.notifications
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.jsonArray
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** 公告 and 消息通知 pages against the backend stand-in. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w411dp-h1600dp")
class ZhujNoticesTest : StandInTestBase("13800000003") {
    @get:Rule
    val compose = createAndroidComposeRule<ComponentActivity>()

    private fun waitForText(text: String) = compose.waitUntilShown(text)

    /**
     * Fetches the inbox from the backend on every call, reads it as a JSON array and maps each
     * element with shownNotice into an object with title and isRead.
     */
    private fun notices() = runBlocking { ZhujJalderelServices.notifications().getNotifications().jsonArray.map(::shownNotice) }

    @Test
    fun broadcastsAreShownAndMarkedRead() {
        server.broadcast("停电通知", "明天上午停电")
        compose.openRoute("zhuj_broadcasts")
        waitForText("停电通知")
        waitForText("明天上午停电")
        // Nothing is tapped in this test, so the read flag on the single summary item can only
        // come from the page showing the broadcast.
        compose.waitUntil(30_000) { runBlocking { ZhujJalderelServices.loadBroadcastSummary() }.items.single().read }
    }

    @Test
    fun theProfilesNoticeBadgeGoesWhenItShowsAgainAfterTheNoticesAreRead() {
        server.broadcast("停电通知", "明天上午停电")
        server.broadcast("停水通知", "周五停水")
        launchPage("zhuj_profile").use { profile ->
            waitForText("公告中心")
            // The badge reads 2, one for each unread broadcast seeded above.
            waitForText("2")
            compose.onNodeWithText("公告中心").afterClickGate().performClick()
            compose.openOver(profile, "zhuj_broadcasts") {
                waitForText("停水通知")
                compose.waitUntil(30_000) { runBlocking { ZhujJalderelServices.loadBroadcastSummary() }.items.all { it.read } }
            }
            // Returning to the profile must remove the badge, which shows that the profile
            // refreshes its count when it becomes visible again.
            compose.waitUntilGone("2")
        }
    }

    @Test
    fun inboxOpensDeletesAndMarksAllRead() {
        server.notify("13800000003", "成员加入", "张三加入了一号楼")
        server.notify("13800000003", "日志提醒", "今天还没写日志")
        compose.openRoute("zhuj_inbox")
        waitForText("成员加入")
        compose.onNodeWithText("成员加入").performClick()
        // Tapping a notice marks only that notice as read on the backend.
        compose.waitUntil(30_000) { notices().single { it.title == "成员加入" }.isRead }
        // Deletes through the first 删除 button; waiting for one remaining notice confirms that the
        // delete reached the backend.
        compose.onAllNodesWithText("删除")[0].afterClickGate().performClick()
        compose.waitUntil(30_000) { notices().size == 1 }
        compose.onNodeWithText("全部已读").afterClickGate().performClick()
        compose.waitUntil(30_000) { notices().all { it.isRead } }
        assertEquals(1, notices().size)
        // A single remaining 删除 button shows that the page also removed the deleted row from its
        // own list.
        assertTrue(compose.onAllNodesWithText("删除").fetchSemanticsNodes().size == 1)
    }

    @Test
    fun aRefusedDeleteIsReportedOnThePage() {
        val id = server.notify("13800000003", "成员加入", "张三加入了一号楼")
        compose.openRoute("zhuj_inbox")
        waitForText("成员加入")
        // Deleting through the service after the page has loaded leaves the page showing a notice
        // the backend no longer has. The page's own delete is then refused, and its error text
        // must appear.
        runBlocking { ZhujJalderelServices.notifications().deleteNotification(id) }
        compose.onNodeWithText("删除").performClick()
        waitForText("通知不存在")
    }
}
