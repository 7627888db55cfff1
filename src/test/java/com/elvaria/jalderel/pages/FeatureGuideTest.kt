package com.elvaria.jalderel.pages

import android.content.Context
import android.content.Intent
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.app.jalderel.JalderelRenderActivity
import com.elvaria.app.tap
import com.elvaria.app.waitForText
import com.elvaria.jalderel.data.ZhujJalderelServices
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

/** Guide A in the main shell: a new user is led to the "项目" tab, then to "新建项目"; once done it stays done. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class FeatureGuideTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = startStandIn("13800007171")
        context.getSharedPreferences("kuikly_shared_preferences", Context.MODE_PRIVATE).edit().putString(PrivacyKey, "1").commit()
    }

    @After
    fun stop() {
        stopStandIn(server)
    }

    private fun openShell() =
        ActivityScenario.launch<JalderelRenderActivity>(Intent(context, JalderelRenderActivity::class.java).putExtra("pageName", "zhuj_app"))

    @Test
    fun aNewUsersShellLeadsToTheFirstProjectOnceAndRecordsIt() {
        openShell().use {
            compose.waitForText("点一下「项目」")
            compose.waitForText("进去才能建工地。")
            Thread.sleep(700)
            compose.onAllNodesWithText("项目").onLast().performClick() // the tab, inside the guide's hole
            compose.waitForText("再点「新建项目」")
            compose.waitForText("暂无项目，点右上角新建")
            compose.tap("新建项目")
            var started: Intent? = null
            compose.waitUntil(30_000) { it.onActivity { activity -> started = started ?: shadowOf(activity).nextStartedActivity }; started != null }
            assertEquals("zhuj_create_project", started!!.getStringExtra("pageName"))
        }
        val userId = runBlocking { ZhujJalderelServices.loadProfile() }.id
        val prefs = context.getSharedPreferences("kuikly_shared_preferences", Context.MODE_PRIVATE)
        assertEquals("1", prefs.getString(featureGuideAKey(userId), null))
        openShell().use {
            compose.waitForText("暂无生成文件") // the dashboard has loaded
            assertTrue(compose.onAllNodesWithText("点一下「项目」").fetchSemanticsNodes().isEmpty())
        }
    }
}
