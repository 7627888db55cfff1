package com.elvaria.jalderel.pages

import android.content.Context
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.app.launchPage
import com.elvaria.app.tap
import com.elvaria.app.waitForText
import com.elvaria.jalderel.data.ZhujJalderelServices
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.Config

/** The app-update and promo-trial prompts the main shell draws above its tabs. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h1200dp")
class ShellPromptsTest : StandInTestBase("13800006666") {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun start() {
        // commit() writes synchronously, so the value is in place before any shell opens.
        context.getSharedPreferences("kuikly_shared_preferences", Context.MODE_PRIVATE).edit().putString(PrivacyKey, "1").commit()
        // The promo is looked up once per process; each test starts as a fresh process would.
        PromoTrialSession.INSTANCE.shown = false
    }

    private fun openShell() = launchPage("zhuj_app")

    @Test
    fun theShellShowsTheUpdatePromptOfANewerReleaseAndAForcedOneCannotBeSkipped() {
        // A high version number makes the release count as newer, and its notes are what the
        // prompt is found by.
        server.publishAppVersion("99.0", "修复已知问题")
        openShell().use {
            compose.waitForText("我的")
            compose.waitForText("修复已知问题")
            compose.waitUntil(30_000) { compose.onAllNodesWithText("→ 最新版本 v99.0", substring = true).fetchSemanticsNodes().isNotEmpty() }
            compose.tap("立即更新")
            // The published release has no download address, so tapping update only shows this
            // message and the prompt stays until it is skipped.
            compose.waitForText("没有下载地址，无法更新")
            compose.tap("跳过此版本")
            compose.waitUntilGone("修复已知问题")
        }
        // A forced release, shown in a newly launched shell.
        server.publishAppVersion("99.1", "必须更新后使用", force = true)
        openShell().use {
            compose.waitForText("必须更新后使用")
            // A forced update offers no skip button.
            assertTrue(compose.onAllNodesWithText("跳过此版本").fetchSemanticsNodes().isEmpty())
        }
    }

    @Test
    fun thePromoTrialPromptClaimsTheOfferOnTheStandIn() {
        // Opens a 30-day trial, which the prompt's title and the success message both quote.
        server.openPromoTrial(30)
        openShell().use {
            compose.waitForText("开业福利·免费领30天")
            compose.tap("立即领取")
            compose.waitForText("已开通 30 天高级会员")
            compose.tap("好的")
            compose.waitUntilGone("开业福利·免费领30天")
        }
        // Claiming is stored on the server, not only shown on the page.
        assertNotNull(runBlocking { ZhujJalderelServices.loadPromo() }.claimedAt)
    }
}
