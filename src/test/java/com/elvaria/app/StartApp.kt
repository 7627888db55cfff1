package com.elvaria.app

import com.tencent.kuikly.core.android.JalderelCoreEntry
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.elvaria.app.jalderel.JalderelRenderActivity
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import server.StandInServer
import java.io.File

/**
 * The start command (`mvn -B -o -q test -Dtest=StartApp`): the backend stand-in, NativeHomeActivity,
 * then its start button (立即体验) on to the app's first page, where a new user meets the onboarding,
 * the privacy step and the login form; prints each screen's texts and writes a PNG of each
 * (target/start-*.png).
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
class StartApp {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun start() {
        // Port 0 lets the system pick a free port; baseUrl carries the one chosen.
        val server = StandInServer(port = 0).start()
        System.setProperty("zhuj.api.base", server.baseUrl)
        // Names the core entry class for the render view delegator before the render activity
        // launches.
        KuiklyRenderViewBaseDelegator.coreEntryClassName = JalderelCoreEntry::class.java.name
        println("backend stand-in: ${server.baseUrl}")
        // visible() attaches the window so the decor view is laid out with a real size that the
        // PNG can be drawn at.
        val home = Robolectric.buildActivity(NativeHomeActivity::class.java).setup().visible().get()
        show("NativeHomeActivity", home.window.decorView, "start-home.png", viewTexts(home.window.decorView))
        home.carousel.setCurrentItem(3, false)
        // Lets the carousel's page change reach the start button before the second screenshot.
        shadowOf(Looper.getMainLooper()).idle()
        show("NativeHomeActivity, last card", home.window.decorView, "start-home-last.png", viewTexts(home.window.decorView))
        home.startButton.performClick()
        val main = Robolectric.buildActivity(MainActivity::class.java, shadowOf(home).nextStartedActivity).setup().get()
        ActivityScenario.launch<JalderelRenderActivity>(shadowOf(main).nextStartedActivity).use { scenario ->
            // As a new user: the in-app onboarding to its last slide, the privacy step, the login form.
            compose.waitForText("下一步")
            screen(scenario, "onboarding", "start-onboarding.png")
            // Taps 下一步 until no slide shows it, however many slides there are; each tap waits out
            // the click gate.
            while (compose.onAllNodesWithText("下一步").fetchSemanticsNodes().isNotEmpty()) tap("下一步")
            screen(scenario, "onboarding, last slide", "start-onboarding-last.png")
            tap("立即体验")
            compose.waitForText("隐私保护提示")
            screen(scenario, "privacy", "start-privacy.png")
            tap("同意并继续")
            compose.waitForText("短信登录")
            screen(scenario, "login form", "start-login.png")
        }
        server.stop()
    }

    private fun screen(scenario: ActivityScenario<JalderelRenderActivity>, step: String, png: String) {
        // useUnmergedTree reads each Text node on its own, so texts merged into a parent's
        // semantics are still listed one by one; a node holding several texts adds each.
        val texts = compose.onAllNodes(SemanticsMatcher.keyIsDefined(SemanticsProperties.Text), useUnmergedTree = true)
            .fetchSemanticsNodes().flatMap { node -> node.config[SemanticsProperties.Text].map { it.text } }
        // The drawing runs inside onActivity so the view is touched on the activity's thread.
        scenario.onActivity { show("JalderelRenderActivity (zhuj_app): $step", it.window.decorView, png, texts) }
    }

    /** A tap after the app's shared click gate (600 ms) has reopened. */
    private fun tap(text: String) {
        compose.waitForText(text)
        // Sleeps past the 600 ms gate in real time, since idling the looper does not move the wall
        // clock the gate counts.
        Thread.sleep(700)
        compose.onNodeWithText(text).performClick()
    }

    private fun show(title: String, view: View, png: String, texts: List<String>) {
        println("== $title")
        texts.forEach { println("  $it") }
        // The bitmap takes the view's laid-out size; an unmeasured view has zero width and
        // createBitmap throws.
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        // Written relative to the working directory, so a target folder must exist there.
        val file = File("target", png)
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("  -> ${file.absolutePath}")
    }

    /**
     * Collects the texts of visible TextViews depth-first, with a hidden group hiding its whole
     * subtree; buttons count too, as Button is a TextView.
     */
    private fun viewTexts(view: View): List<String> = when {
        view.visibility != View.VISIBLE -> emptyList()
        view is TextView -> listOf(view.text.toString())
        view is ViewGroup -> (0 until view.childCount).flatMap { viewTexts(view.getChildAt(it)) }
        else -> emptyList()
    }
}
