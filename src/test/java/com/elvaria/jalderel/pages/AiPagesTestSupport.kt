package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.test.core.app.ApplicationProvider
import app.auth.LocalAuthSession
import app.subscription.ApiClient
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.tencent.kuikly.compose.ComposeContainer
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import obtaro.TokenManager
import server.StandInServer

/** Starts the backend stand-in, signs [phone] in by SMS and installs the app's client for the pages. */
internal fun signedInServer(phone: String = "13800000001"): StandInServer {
    val server = StandInServer(port = 0).start()
    System.setProperty("zhuj.api.base", server.baseUrl)
    post(server, "auth/send-sms", """{"phone":"$phone"}""", null)
    val login = post(server, "auth/login/sms", """{"phone":"$phone","code":"${server.smsCode(phone)}"}""", null)
    val tokens = Json.parseToJsonElement(login).jsonObject["data"]!!.jsonObject["tokens"]!!.jsonObject
    val tokenManager = TokenManager(ApplicationProvider.getApplicationContext())
    val session = LocalAuthSession(tokenManager)
    session.saveTokens(tokens["accessToken"]!!.jsonPrimitive.content, tokens["refreshToken"]!!.jsonPrimitive.content)
    ZhujJalderelServices.install(ApiClient({ tokenManager.accessToken }, session))
    return server
}

/** A plain JSON POST to the stand-in with the signed-in token, for test setup. */
internal fun post(server: StandInServer, path: String, body: String, token: String? = accessToken()): String {
    val connection = URL("${server.baseUrl}/$path").openConnection() as HttpURLConnection
    connection.requestMethod = "POST"
    connection.doOutput = true
    connection.setRequestProperty("Content-Type", "application/json")
    token?.let { connection.setRequestProperty("Authorization", "Bearer $it") }
    connection.outputStream.use { it.write(body.toByteArray()) }
    val stream = if (connection.responseCode < 400) connection.inputStream else connection.errorStream
    return stream.bufferedReader().readText()
}

private fun accessToken(): String? = ZhujJalderelServices.api?.session?.tokenManager?.accessToken

/** The page content inside a framework container, as the render side shows it. */
@Composable
internal fun InPage(content: @Composable () -> Unit) {
    val container = androidx.compose.runtime.remember { ComposeContainer().apply { setContent(content) } }
    container.Content()
}

/** Registers the AI pages the way JalderelCoreEntry does (that entry is not in the build yet). */
class AiPagesCoreEntry : com.tencent.kuikly.core.IKuiklyCoreEntry {
    override var delegate: com.tencent.kuikly.core.IKuiklyCoreEntry.Delegate? = null
    private var registered = false

    override fun catchException(): Boolean = com.tencent.kuikly.core.manager.BridgeManager.catchException

    override fun triggerRegisterPages() {
        val bridge = com.tencent.kuikly.core.manager.BridgeManager
        bridge.registerPageRouter("zhuj_ai_v2") { ZhujAiV2Page() }
        bridge.registerPageRouter("zhuj_ai_chat") { ZhujAiChatPage() }
        bridge.registerPageRouter("zhuj_ai_doc") { ZhujAiDocPage() }
        bridge.registerPageRouter("zhuj_ai_file") { ZhujAiFilePage() }
        bridge.registerPageRouter("zhuj_ai_v2_doc") { ZhujAiV2DocPage() }
        bridge.registerPageRouter("zhuj_ai_log") { ZhujAiLogPage() }
    }

    override fun callKotlinMethod(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?) {
        if (!registered) {
            triggerRegisterPages()
            registered = true
            com.tencent.kuikly.core.manager.BridgeManager.registerNativeBridge(arg0 as String, com.tencent.kuikly.core.nvi.NativeBridge().apply {
                callback = object : com.tencent.kuikly.core.nvi.NativeCallback {
                    override fun callNative(methodId: Int, arg0: Any?, arg1: Any?, arg2: Any?, arg3: Any?, arg4: Any?, arg5: Any?): Any? =
                        this@AiPagesCoreEntry.delegate?.callNative(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
                }
            })
        }
        com.tencent.kuikly.core.manager.BridgeManager.callKotlinMethod(methodId, arg0, arg1, arg2, arg3, arg4, arg5)
    }
}

/** Opens [page] with [params] through JalderelRenderActivity, as ZhujNav.open does. */
internal fun openAiPage(page: String, vararg params: Pair<String, String>): androidx.test.core.app.ActivityScenario<com.elvaria.app.jalderel.JalderelRenderActivity> {
    com.tencent.kuikly.core.render.android.expand.KuiklyRenderViewBaseDelegator.coreEntryClassName = AiPagesCoreEntry::class.java.name
    val data = org.json.JSONObject()
    params.forEach { (k, v) -> data.put(k, v) }
    val intent = android.content.Intent(ApplicationProvider.getApplicationContext(), com.elvaria.app.jalderel.JalderelRenderActivity::class.java)
        .putExtra("pageName", page).putExtra("pageData", data.toString())
    return androidx.test.core.app.ActivityScenario.launch(intent)
}
