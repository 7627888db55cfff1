package app.api

import api.ApiResult
import app.model.LoginRequest
import app.model.LoginResponse
import app.model.SetNameResponse
import app.subscription.ApiEnvelope
import com.elvaria.jalderel.pages.LoginUiState
import io.ktor.client.request.setBody
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import kotlinx.serialization.json.JsonElement

/*
 * The login calls of the login page (LoginViewModel): each answers Success or ErrorResult, and a
 * finished login stores the tokens and the user first, as bindAccount does.
 */

/** Sends the code of an SMS login to [phone]. */
suspend fun AuthClient.sendSms(phone: String): ApiResult<Unit> {
    val raw = apiClient.sendSmsCode(mapOf("phone" to phone, "purpose" to "login"))
    return if (raw.isSuccess) Success(Unit) else ErrorResult(buildSendErrorMessage(raw))
}

/** Logs in with the phone and the SMS code of [st]. */
suspend fun AuthClient.smsLogin(st: LoginUiState): ApiResult<LoginResult> =
    loginOutcome(apiClient.smsLogin(st.phone.trim(), st.smsCode.trim())) { buildLoginErrorMessage(it) }

/**
 * Logs in with the user name, password and captcha of [request]. A reply asking for an SMS second factor
 * comes back as an error carrying the LOGIN_SMS_USER and LOGIN_SMS_PHONE markers.
 */
suspend fun AuthClient.login(request: LoginRequest): ApiResult<LoginResult> =
    loginOutcome(apiClient.login(request)) { buildLoginErrorMessage(it) }

/** Sends the second-factor SMS of the challenged user of [st]. */
suspend fun AuthClient.sendCode(st: LoginUiState): ApiResult<Unit> {
    val raw = apiClient.call(HttpMethod.Post, "auth/login/sms/send", JsonElement.serializer(), json(mapOf("userId" to st.challengeUser)))
    return if (raw.isSuccess) Success(Unit) else ErrorResult(buildSendErrorMessage(raw))
}

/** Finishes the second factor with the code of [st]. */
suspend fun AuthClient.verifyCode(st: LoginUiState): ApiResult<LoginResult> {
    val body = json(mapOf("userId" to st.challengeUser, "code" to st.challengeCode))
    return loginOutcome(apiClient.call(HttpMethod.Post, "auth/login/sms/verify", LoginResponse.serializer(), body)) { buildVerifyErrorMessage(it) }
}

suspend fun AuthClient.loginWechat(code: String): ApiResult<LoginResult> {
    val body = json(mapOf("platform" to "android", "code" to code))
    return loginOutcome(apiClient.call(HttpMethod.Post, "auth/login/wechat", LoginResponse.serializer(), body)) { withRateLimitPrefix(it, "微信登录失败") }
}

suspend fun AuthClient.loginApple(identityToken: String, fullName: String?, authorizationCode: String?): ApiResult<LoginResult> {
    val body = json(mapOf("identityToken" to identityToken, "fullName" to fullName, "authorizationCode" to authorizationCode).filterValues { it != null }.mapValues { it.value!! })
    return loginOutcome(apiClient.call(HttpMethod.Post, "auth/login/apple", LoginResponse.serializer(), body)) { withRateLimitPrefix(it, "苹果登录失败") }
}

suspend fun AuthClient.loginHuawei(code: String): ApiResult<LoginResult> {
    val body = json(mapOf("authorizationCode" to code))
    return loginOutcome(apiClient.call(HttpMethod.Post, "auth/login/huawei", LoginResponse.serializer(), body)) { mapHuaweiLoginError(it) }
}

/** Sends the code of a registration to [phone]. */
suspend fun AuthClient.sendMessage(phone: String): ApiResult<Unit> {
    val raw = apiClient.sendSmsCode(mapOf("phone" to phone, "purpose" to "register"))
    return if (raw.isSuccess) Success(Unit) else ErrorResult(buildSendErrorMessage(raw))
}

/** Registers [phone] with its SMS [code]; a non-blank [name] becomes the display name. */
suspend fun AuthClient.register(phone: String, code: String, name: String): ApiResult<LoginResult> {
    val fields = mapOf("phone" to phone.trim(), "code" to code.trim(), "displayName" to name.trim()).filterValues { it.isNotEmpty() }
    return loginOutcome(apiClient.call(HttpMethod.Post, "auth/register", LoginResponse.serializer(), json(fields))) { buildRegisterErrorMessage(it) }
}

/** Sets the display name and answers how many changes are left today; a refusal throws. */
suspend fun AuthClient.setName(name: String): Int {
    val raw = apiClient.call(HttpMethod.Put, "auth/display-name", SetNameResponse.serializer(), json(mapOf("displayName" to name)))
    if (!raw.isSuccess) throw ApiCallException(raw.rawBody, withRateLimitPrefix(raw, "设置失败"), raw.statusCode, 3)
    // The stored user changes only after the server accepts the name.
    apiClient.updateStoredUser(displayName = name)
    return raw.data?.remainingToday ?: 0
}

/** Sets the real name before a phone is bound; answers the message of a refusal, or null. */
suspend fun AuthClient.updateRealName(name: String): String? =
    runCatching { setName(name) }.exceptionOrNull()?.let { it.message ?: "设置失败" }

private fun json(body: Map<String, String>): io.ktor.client.request.HttpRequestBuilder.() -> Unit = {
    contentType(ContentType.Application.Json)
    setBody(body)
}

/** A successful envelope with data stores the login and carries the restore notice; any other reply is an error. */
private suspend fun AuthClient.loginOutcome(
    raw: ApiEnvelope<LoginResponse>,
    failure: (ApiEnvelope<LoginResponse>) -> String,
): ApiResult<LoginResult> {
    val data = raw.data
    if (!raw.isSuccess || data == null) return ErrorResult(failure(raw))
    val user = saveLoggedInUser(data)
    val notice = if (data.restoredFromDelete == true) data.restoreMessage else null
    return Success(LoginResult(user, notice, data.needPhoneBind == true))
}
