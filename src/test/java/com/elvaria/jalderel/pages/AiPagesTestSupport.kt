package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.test.core.app.ApplicationProvider
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.tencent.kuikly.compose.ComposeContainer
import java.net.HttpURLConnection
import java.net.URL
import server.StandInServer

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

/** Opens [page] with [params] through JalderelRenderActivity, as ZhujNav.open does (JalderelCoreEntry, set by startStandIn). */
internal fun openAiPage(page: String, vararg params: Pair<String, String>): androidx.test.core.app.ActivityScenario<com.elvaria.app.jalderel.JalderelRenderActivity> {
    val data = org.json.JSONObject()
    params.forEach { (k, v) -> data.put(k, v) }
    val intent = android.content.Intent(ApplicationProvider.getApplicationContext(), com.elvaria.app.jalderel.JalderelRenderActivity::class.java)
        .putExtra("pageName", page).putExtra("pageData", data.toString())
    return androidx.test.core.app.ActivityScenario.launch(intent)
}
