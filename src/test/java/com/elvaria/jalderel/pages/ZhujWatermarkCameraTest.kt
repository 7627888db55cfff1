/*
 * Tests the watermark camera page, launched with launchPage and a projectId in its JSON page data.
 * It runs against the test backend, with Robolectric shadows for connectivity and the main looper.
 * Before each test, the feature guide for the signed-in profile is marked done so taps reach the
 * page. The tests cover an online upload, an offline shot left in the queue, a shutter refused
 * without a project, saving a personal watermark, a pinch resize kept per project, tap to focus,
 * switching between the project and personal watermarks, and picked logos. Waiting goes through
 * waitFor, which advances the looper alongside real time.
 */
package com.elvaria.jalderel.pages

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.printToString
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performScrollToNode
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.Project
import com.elvaria.app.launchPage
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera
import com.elvaria.jalderel.data.projects
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.onRoot
import androidx.compose.ui.test.click
import androidx.compose.ui.test.pinch
import kotlin.math.abs
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.time.Duration

/** The camera tab's page takes a shot, burns the watermark, and uploads it or keeps it queued. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h800dp")
class ZhujWatermarkCameraTest : StandInTestBase("13800003333") {
    @get:Rule
    val compose = createEmptyComposeRule()

    @Before
    fun skipGuideC() {
        // Guide C (FeatureGuideTest) is done: the page takes taps at once.
        val me = runBlocking { ZhujJalderelServices.loadProfile() }.id
        // commit writes synchronously, so the flag, stored under the per-profile key from
        // featureGuideCKey, is in place before the page the test launches reads it.
        context.getSharedPreferences("kuikly_shared_preferences", Context.MODE_PRIVATE).edit().putString(featureGuideCKey(me), "1").commit()
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start command runs: the host decodes the shot's file
    fun aShotIsWatermarkedAndUploadedToTheProjectsCloudAlbum() {
        online(true)
        // The result of createProject is cast to Project to read its id; the project's name is
        // then awaited on the page.
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "一号楼")) } as Project
        openCamera(project.id).use {
            compose.waitFor(hasText("一号楼"))
            shutter()
            // The upload notice is matched as a substring of the shown text.
            compose.waitFor(hasText("照片已上传", substring = true))
            val photos = runBlocking { ZhujJalderelServices.camera().getCameraPhotos("") } as JsonArray
            // The backend must hold photos whose projectIds equal exactly this one id, so exactly
            // one upload happened and it went to this project.
            assertEquals(listOf(project.id), photos.map { it.jsonObject["projectId"]!!.jsonPrimitive.content })
            compose.waitFor(hasText("1"))
        }
    }

    @Test
    fun offlineTheShotIsKeptOnThePhoneInTheHostsQueue() {
        online(false)
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "二号楼")) } as Project
        openCamera(project.id).use {
            compose.waitFor(hasText("二号楼"))
            shutter()
            // The badge counts the queued shot; nothing reached the cloud.
            compose.waitFor(hasText("1"))
            // The queue is stored as text lines under jalderel_shot_queue in watermark_prefs. It
            // must hold a single line, and parseQueueLine must read this project's id from it.
            val queue = context.getSharedPreferences("watermark_prefs", Context.MODE_PRIVATE).getString("jalderel_shot_queue", "")!!
            assertEquals(project.id, parseQueueLine(queue.lines().single())!!.projectId)
            // Zero photos on the backend confirms that the offline shot was not uploaded.
            assertEquals(0, (runBlocking { ZhujJalderelServices.camera().getCameraPhotos("") } as JsonArray).size)
            // Online again, the page's drain loop runs, but the drain is the host-burning platform's
            // (ZhujNav.burnsWatermarkOnHost): on Android the shot stays queued.
            online(true)
            // Three seconds of looper time give the page's drain loop room to run after
            // connectivity returns.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
            compose.waitForIdle()
            // Comparing against the earlier text shows the queued line was neither removed nor
            // rewritten.
            assertEquals(queue, context.getSharedPreferences("watermark_prefs", Context.MODE_PRIVATE).getString("jalderel_shot_queue", ""))
            assertEquals(0, (runBlocking { ZhujJalderelServices.camera().getCameraPhotos("") } as JsonArray).size)
        }
    }

    @Test
    fun withoutAProjectTheShutterAsksForOneAndTakesNoShot() {
        online(true)
        openCamera("").use {
            compose.waitFor(hasText("请先选择项目"))
            shutter()
            // The refusal shows beside the project chip's own prompt.
            for (i in 0 until 600) {
                if (compose.onAllNodes(hasText("请先选择项目")).fetchSemanticsNodes().size >= 2) break
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                compose.waitForIdle()
            }
            assertEquals(2, compose.onAllNodes(hasText("请先选择项目")).fetchSemanticsNodes().size)
        }
        // Checked after the page closes: no photo reached the backend.
        assertEquals(0, (runBlocking { ZhujJalderelServices.camera().getCameraPhotos("") } as JsonArray).size)
    }

    @Test
    fun thePanelSavesTheShownLinesAndTheirTextAsMyWatermark() {
        online(true)
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "四号楼")) } as Project
        openCamera(project.id).use {
            compose.waitFor(hasText("四号楼"))
            tap(hasContentDescription("调整水印"))
            compose.mainClock.advanceTimeBy(500) // a single tap opens the panel once no second tap can come
            compose.waitFor(hasText("设置水印"))
            // The first tap targets the node described as 施工区域 and the second the node with that
            // text; a text field is then expected to appear for the area.
            tap(hasContentDescription("施工区域"))
            tap(hasText("施工区域"))
            compose.waitFor(hasSetTextAction())
            compose.onNode(hasSetTextAction()).performTextInput("东区二段")
            tap(hasText("确定"))
            tap(hasText("完成"))
            // Polls the backend up to 600 times, 50 ms of looper time apart. It leaves the use
            // block as soon as the saved personal watermark shows the area with 东区二段; running out
            // of tries reaches the throw below.
            repeat(600) {
                val mine = runBlocking { ZhujJalderelServices.projects().getPersonalProjectWatermark(project.id) }
                if (mine?.config?.showArea == true && mine.config.area == "东区二段") return@use
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                compose.waitForIdle()
            }
            throw AssertionError("my watermark was not saved")
        }
    }

    @Test
    fun twoFingersResizeTheCardAndTheNewSizeIsKeptForTheProject() {
        online(true)
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "七号楼")) } as Project
        val card = hasContentDescription("调整水印")
        var resized = 0f
        openCamera(project.id).use {
            compose.waitFor(hasText("七号楼"))
            // The card's height in root coordinates, before the pinch.
            val before = compose.onNode(card).fetchSemanticsNode().boundsInRoot.height
            compose.onNode(card).performTouchInput {
                // The two fingers start 20 px above and below the centre and spread to 160 px, so
                // their vertical distance grows from 40 to 320 px, eight times.
                pinch(center - Offset(0f, 20f), center - Offset(0f, 160f), center + Offset(0f, 20f), center + Offset(0f, 160f))
            }
            compose.waitForIdle()
            resized = compose.onNode(card).fetchSemanticsNode().boundsInRoot.height
            // The card must grow by more than 10 percent; the failure message carries both
            // heights.
            assertTrue("$before -> $resized", resized > before * 1.1f)
        }
        // A second launch for the same project must restore the resized height within 1 px, which
        // shows the size is kept for the project.
        openCamera(project.id).use {
            compose.waitFor(hasText("七号楼"))
            // Copied into a val so the matcher's lambda captures a fixed height.
            val size = resized
            compose.waitFor(card and androidx.compose.ui.test.SemanticsMatcher("as resized") { abs(it.boundsInRoot.height - size) < 1f })
        }
    }

    @Test
    fun aTapOnThePreviewFocusesTheCameraThere() {
        online(true)
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "五号楼")) } as Project
        openCamera(project.id).use { scenario ->
            compose.waitFor(hasText("五号楼"))
            // A click at the centre of the root is expected to set a focus point whose x is 0.5 of
            // the preview.
            compose.onRoot().performTouchInput { click(Offset(width / 2f, height / 2f)) }
            compose.waitForIdle()
            scenario.onActivity { activity ->
                fun camera(v: android.view.View): com.tencent.kuiklybase.android.KRCameraView? = v as? com.tencent.kuiklybase.android.KRCameraView
                    ?: (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { camera(g.getChildAt(it)) } }
                // focusPoint is read as text and its x value extracted with a regex. A missing
                // view or value becomes 0, which fails the expected 0.5 with its 0.02 tolerance.
                val x = Regex("\"x\":([0-9.]+)").find(camera(activity.window.decorView)?.focusPoint.orEmpty())?.groupValues?.get(1)
                assertEquals(0.5f, x?.toFloat() ?: 0f, 0.02f)
            }
        }
    }

    @Test
    fun withAProjectWatermarkThePanelSwitchesToMyOwnAndBack() {
        online(true)
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "八号楼")) } as Project
        // Only the area line is shown. The project watermark says 东区 and the personal one 西区, so
        // the visible text tells which watermark is active.
        val shown = WatermarkStyle(showArea = true)
        runBlocking {
            createDefaultProjectWatermark(project.id, buildProjectWatermarkConfig(shown, "东区", "", "", "", "", 0.04f, 0.06f))
            savePersonalWatermark(project.id, buildProjectWatermarkConfig(shown, "西区", "", "", "", "", 0.04f, 0.06f))
        }
        openCamera(project.id).use {
            // The project's watermark is shown first.
            compose.waitFor(hasText("东区"))
            tap(hasContentDescription("调整水印"))
            // Lets the single-tap delay pass before the panel is expected.
            compose.mainClock.advanceTimeBy(500)
            tap(hasText("我的水印"))
            compose.waitFor(hasText("西区"))
            tap(hasText("默认水印"))
            compose.waitFor(hasText("东区"))
        }
    }

    @Test
    fun aLogoPickedAfterTheProjectWatermarksIsTheOneSetNext() {
        online(true)
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "十号楼")) } as Project
        // Two temporary files share the same four leading bytes and end with the bytes of their
        // names, so their contents differ when compared.
        val logos = listOf("red", "blue").map { java.io.File.createTempFile(it, ".png").apply { writeBytes(byteArrayOf(-119, 80, 78, 71) + it.toByteArray()) } }
        // Fetches the project's default watermark and downloads its logoUrl. It is true only when
        // those bytes equal the file's bytes; a blank URL counts as no logo set.
        fun projectLogoIs(logo: java.io.File) = runBlocking { fetchDefaultProjectWatermark(project.id) }?.logoUrl.orEmpty()
            .let { it.isNotBlank() && java.net.URL(it).readBytes().contentEquals(logo.readBytes()) }
        openCamera(project.id).use {
            compose.waitFor(hasText("十号楼"))
            tap(hasContentDescription("调整水印"))
            compose.mainClock.advanceTimeBy(500)
            compose.waitFor(hasText("设置水印"))
            // Scrolls the panel's scrollable container until the 品牌图 entry is in view.
            compose.onNode(androidx.compose.ui.test.hasScrollToNodeAction()).performScrollToNode(hasText("品牌图"))
            for (logo in logos) {
                // The device's picker answers through the host's callback, as JalderelPickActivity does.
                com.elvaria.app.jalderel.JalderelPickActivity.callback = null
                tap(hasText("品牌图"))
                compose.waitUntil(30_000) { com.elvaria.app.jalderel.JalderelPickActivity.callback != null }
                // The pick result is delivered on the main thread as a map with the file's path,
                // name and mime type.
                androidx.test.platform.app.InstrumentationRegistry.getInstrumentation().runOnMainSync {
                    com.elvaria.app.jalderel.JalderelPickActivity.callback!!.invoke(mapOf("path" to logo.absolutePath, "name" to logo.name, "mime" to "image/png"))
                }
                tap(hasContentDescription("项目水印"))
                // The project watermark's logo on the stand-in is the one just picked.
                val end = System.currentTimeMillis() + 30_000
                while (!projectLogoIs(logo)) {
                    check(System.currentTimeMillis() < end) { "${logo.name} was not set as the project's logo" }
                    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                    compose.waitForIdle()
                }
            }
        }
    }

    /**
     * Every tap in this class first waits up to 30 seconds for its target, then clicks it through
     * afterClickGate.
     */
    private fun tap(matcher: androidx.compose.ui.test.SemanticsMatcher) {
        compose.waitFor(matcher)
        compose.onNode(matcher).afterClickGate().performClick()
    }

    private fun openCamera(projectId: String) = launchPage("zhuj_watermark_camera", "{\"projectId\":\"$projectId\"}")

    private fun shutter() {
        compose.waitFor(hasContentDescription("拍照"))
        compose.onNode(hasContentDescription("拍照")).afterClickGate().performClick()
    }

    /**
     * Replaces the active network's capabilities on the shadow connectivity manager. When on is
     * false, no internet capability is added, which is how the page is made to see the device as
     * offline.
     */
    private fun online(on: Boolean) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }
}

/**
 * Polls for up to 30 seconds of real time. On timeout it throws with the matcher's description and
 * the printed semantics tree of the first root.
 */
internal fun ComposeTestRule.waitFor(matcher: androidx.compose.ui.test.SemanticsMatcher) {
    val end = System.currentTimeMillis() + 30_000
    while (System.currentTimeMillis() < end) {
        if (onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()) return
        // The page's clock keeps pace with the real one, so its timeouts on network calls hold.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        Thread.sleep(20)
        waitForIdle()
    }
    check(onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()) { "nothing on screen matches ${matcher.description}\n" + onAllNodes(androidx.compose.ui.test.isRoot())[0].printToString() }
}
