package com.elvaria.jalderel.pages

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.ComposeTestRule
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.model.Project
import com.elvaria.app.jalderel.JalderelRenderActivity
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera
import com.elvaria.jalderel.data.projects
import com.tencent.kuikly.core.IKuiklyCoreEntry
import com.tencent.kuikly.core.manager.BridgeManager
import com.tencent.kuikly.core.nvi.NativeBridge
import com.tencent.kuikly.core.nvi.NativeCallback
import com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.StandInServer
import java.time.Duration

/** Job 29: the camera tab's page takes a shot, burns the watermark, and uploads it or keeps it queued. */
@RunWith(AndroidJUnit4::class)
@Config(qualifiers = "w400dp-h800dp")
class ZhujWatermarkCameraTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val context: Context = ApplicationProvider.getApplicationContext()
    private lateinit var server: StandInServer

    @Before
    fun start() {
        server = StandInServer(port = 0).start()
        System.setProperty("zhuj.api.base", server.baseUrl)
        KuiklyRenderViewBaseDelegator.coreEntryClassName = CameraCoreEntry::class.java.name
        signIn(server, "13800003333")
    }

    @After
    fun stop() {
        ZhujJalderelServices.api?.session?.clearLogin()
        ZhujJalderelServices.syncLoggedIn()
        server.stop()
    }

    @Test
    fun aShotIsWatermarkedAndUploadedToTheProjectsCloudAlbum() {
        online(true)
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "一号楼")) } as Project
        ActivityScenario.launch<JalderelRenderActivity>(cameraIntent(project.id)).use {
            compose.waitFor(hasText("一号楼"))
            shutter()
            compose.waitFor(hasText("照片已上传", substring = true))
            val photos = runBlocking { ZhujJalderelServices.camera().getCameraPhotos("") } as JsonArray
            assertEquals(listOf(project.id), photos.map { it.jsonObject["projectId"]!!.jsonPrimitive.content })
            compose.waitFor(hasText("1"))
        }
    }

    @Test
    fun offlineTheShotIsKeptOnThePhoneInTheHostsQueue() {
        online(false)
        val project = runBlocking { ZhujJalderelServices.projects().createProject(linkedMapOf("name" to "二号楼")) } as Project
        ActivityScenario.launch<JalderelRenderActivity>(cameraIntent(project.id)).use {
            compose.waitFor(hasText("二号楼"))
            shutter()
            // The badge counts the queued shot; nothing reached the cloud.
            compose.waitFor(hasText("1"))
            val queue = context.getSharedPreferences("watermark_prefs", Context.MODE_PRIVATE).getString("jalderel_shot_queue", "")!!
            assertEquals(project.id, parseQueueLine(queue.lines().single())!!.projectId)
            assertEquals(0, (runBlocking { ZhujJalderelServices.camera().getCameraPhotos("") } as JsonArray).size)
        }
    }

    private fun cameraIntent(projectId: String) = Intent(context, JalderelRenderActivity::class.java)
        .putExtra("pageName", "zhuj_watermark_camera").putExtra("pageData", "{\"projectId\":\"$projectId\"}")

    private fun shutter() {
        compose.waitFor(hasContentDescription("拍照"))
        Thread.sleep(700)
        compose.onNode(hasContentDescription("拍照")).performClick()
    }

    private fun online(on: Boolean) {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val capabilities = ShadowNetworkCapabilities.newInstance()
        if (on) shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(manager).setNetworkCapabilities(manager.activeNetwork, capabilities)
    }
}

internal fun ComposeTestRule.waitFor(matcher: androidx.compose.ui.test.SemanticsMatcher) {
    repeat(600) {
        if (onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()) return
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
        waitForIdle()
    }
    check(onAllNodes(matcher).fetchSemanticsNodes().isNotEmpty()) { "nothing on screen matches ${matcher.description}" }
}

/** The camera page as JalderelCoreEntry registers it. */
class CameraCoreEntry : IKuiklyCoreEntry {
    override var delegate: IKuiklyCoreEntry.Delegate? = null
    private var registered = false

    override fun catchException(): Boolean = BridgeManager.catchException

    override fun triggerRegisterPages() {
        BridgeManager.registerPageRouter("zhuj_watermark_camera") { ZhujWatermarkPage() }
    }

    override fun callKotlinMethod(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?) {
        if (!registered) {
            triggerRegisterPages()
            registered = true
            BridgeManager.registerNativeBridge(arg0 as String, NativeBridge().apply {
                callback = object : NativeCallback {
                    override fun callNative(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? =
                        this@CameraCoreEntry.delegate?.callNative(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
                }
            })
        }
        BridgeManager.callKotlinMethod(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
    }
}
