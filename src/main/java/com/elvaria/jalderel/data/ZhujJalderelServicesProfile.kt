/*
 * Sends the profile editor's changes to the backend and turns a refused reply into an exception
 * that carries the server's explanation.
 */
package com.elvaria.jalderel.data

import app.subscription.ApiEnvelope
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

// ── 编辑资料页（ZhujEditProfile）的修改请求：失败时抛出服务端的说明 ──

private fun ApiEnvelope<*>.check(fallback: String) {
    // Only isSuccess is checked. The text is message if it is not blank, else error if it is not
    // blank, else fallback; for example, message "" and error "taken" give "taken".
    if (!isSuccess) throw IllegalStateException(message?.takeIf { it.isNotBlank() } ?: error?.takeIf { it.isNotBlank() } ?: fallback)
}

/** Changes the user name (PUT auth/username); the stored user follows once the server accepts it. */
suspend fun ZhujJalderelServices.changeUsername(username: String) {
    requireApi().call(HttpMethod.Put, "auth/username", JsonElement.serializer()) {
        contentType(ContentType.Application.Json)
        setBody(JsonObject(mapOf("username" to JsonPrimitive(username))).toString())
    }.check("修改用户名失败")
    // Reached only when check did not throw, so the stored user changes only after the server has
    // accepted the name.
    requireApi().updateStoredUser(username = username)
}
