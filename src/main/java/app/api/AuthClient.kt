/*
 * Wraps ApiClient calls for sign-in, code sending, captcha, password and phone changes, binding
 * and account removal, turning each ApiEnvelope into a result or an ApiCallException. Failure text
 * comes from the internal builders, which join a base message with pipe-separated markers such as
 * RATE_LIMITED, LOCK_MS, LOCK_UNTIL and LOGIN_SMS_USER that callers can pick apart. smsLogin and a
 * successful bindAccount go through saveLoggedInUser, which stores tokens and the user, then runs
 * sync steps in a fixed order. changePassword and changePhone return cold flows, so their request
 * runs only when collected.
 */
package app.api

import app.model.CaptchaResponse
import app.model.LoginRequest
import app.model.LoginResponse
import app.model.User
import app.subscription.ApiClient
import app.subscription.ApiEnvelope
import bridge.ClientHolder
import bridge.ConsentRepository
import com.elvaria.jalderel.data.ZhujJalderelServices
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.json.Json
import obtaro.TokenManager

/**
 * Auth 模块 —— 登录 / 注册 / 修改密码 / 换手机 / 注销
 */
class AuthClient(internal val apiClient: ApiClient) {
    /**
     * May be null, in which case saveLoggedInUser stores and syncs nothing and just returns the
     * user.
     */
    val session = apiClient.session
    private val json = Json { ignoreUnknownKeys = true }

    internal fun mapHuaweiLoginError(raw: ApiEnvelope<*>): String {
        // Body message wins over body error, and blank strings count as absent. Two known codes
        // map to fixed texts, no code maps to a generic failure, and any other code is returned
        // unchanged.
        val code = raw.value?.message?.takeIf { it.isNotBlank() }
            ?: raw.value?.error?.takeIf { it.isNotBlank() }
        return when (code) {
            "HUAWEI_CODE_INVALID" -> "华为授权码无效，请重试"
            "HUAWEI_UNAVAILABLE" -> "华为登录暂不可用，请稍后再试"
            null -> "华为登录失败"
            else -> code
        }
    }

    /**
     * Builds rateFlag + base + lock marker, where base prefers error over message. Example: status
     * 429, error "E", locked with lockRemainingMs 5000 gives "RATE_LIMITED｜E｜LOCK_MS:5000".
     */
    internal fun buildSendErrorMessage(raw: ApiEnvelope<*>): String {
        val base = raw.value?.error?.takeIf { it.isNotBlank() }
            ?: raw.value?.message?.takeIf { it.isNotBlank() }
            ?: "发送失败"
        val rateFlag = if (raw.statusCode == 429) {
            "RATE_LIMITED｜"
        } else ""
        val lock = raw.value?.let { body ->
            if (body.registerSmsLocked == true) {
                val lockMs = body.lockRemainingMs?.let { "｜LOCK_MS:$it" }
                val lockUntil = body.lockExpiresAt?.let { "｜LOCK_UNTIL:$it" }
                // LOCK_MS wins over LOCK_UNTIL. A locked body with neither field adds no marker.
                lockMs ?: lockUntil ?: ""
            } else ""
        } ?: ""
        return "$rateFlag$base$lock"
    }

    internal fun buildVerifyErrorMessage(raw: ApiEnvelope<*>): String {
        val base = raw.value?.error ?: "验证失败"
        // A 429 returns at once, so the remaining count and lock time are dropped for rate-limited
        // replies.
        if (raw.statusCode == 429) return "RATE_LIMITED｜$base"
        val remaining = raw.value?.smsRemaining
        // Example: error "E" and smsRemaining 2 give "E（还剩 2 次机会）".
        if (remaining != null) return "$base（还剩 $remaining 次机会）"
        val lockUntil = raw.value?.lockExpiresAt
        if (lockUntil != null) return "$base｜LOCK_UNTIL:$lockUntil"
        return base
    }

    internal fun withRateLimitPrefix(raw: ApiEnvelope<*>, fallback: String): String {
        val prefix = if (raw.statusCode == 429) "RATE_LIMITED｜" else ""
        // Reads the envelope-level message, not the body's error.
        val base = raw.message ?: fallback
        return prefix + base
    }

    internal fun buildLoginErrorMessage(raw: ApiEnvelope<*>): String {
        val base = raw.value?.error ?: "登录失败"
        val need = raw.value?.requireSms == true
        val noPhone = raw.value?.noPhone == true
        val uid = raw.value?.userId
        // The SMS-step markers need requireSms, a non-blank userId and noPhone not set. This check
        // runs before the 429 check, so it takes precedence. A missing phone leaves
        // LOGIN_SMS_PHONE: empty.
        if (need && !noPhone && !uid.isNullOrBlank()) {
            val phone = raw.value?.phone ?: ""
            return "$base｜LOGIN_SMS_USER:$uid｜LOGIN_SMS_PHONE:$phone"
        }
        if (raw.statusCode == 429) return "RATE_LIMITED｜$base"
        return base
    }

    /**
     * The first non-null of remaining count, lock milliseconds or lock time decides the suffix. No
     * rate-limit prefix is added here.
     */
    internal fun buildRegisterErrorMessage(raw: ApiEnvelope<*>): String {
        val base = raw.value?.error ?: "注册失败"
        raw.value?.registerSmsRemaining?.let { remaining ->
            return "$base（还剩 $remaining 次机会）"
        }
        raw.value?.lockRemainingMs?.let { lockMs ->
            return "$base｜LOCK_MS:$lockMs"
        }
        raw.value?.lockExpiresAt?.let { lockUntil ->
            return "$base｜LOCK_UNTIL:$lockUntil"
        }
        return base
    }

    private fun checkResponse(raw: ApiEnvelope<*>, fallback: String) {
        // Both the HTTP status and the success flag must hold. The text prefers envelope message,
        // then error, then the fallback.
        if (!raw.isHttpOk || !raw.isSuccess) {
            val message = raw.message?.takeIf { it.isNotBlank() }
                ?: raw.error?.takeIf { it.isNotBlank() }
                ?: fallback
            throw ApiCallException(raw.rawBody, message, raw.statusCode, 3)
        }
    }

    suspend fun sendCode(phone: String) {
        val raw = apiClient.sendCode(phone)
        checkResponse(raw, "发送失败")
    }

    suspend fun requestCode(target: String) {
        val raw = apiClient.requestCode(target)
        checkResponse(raw, "发送失败")
    }

    suspend fun loginWithCredentials(
        phone: String?,
        password: String,
        email: String?,
        authCode: String?
    ): LoginResponse {
        // Blank phone or code count as absent. Without a phone the username becomes the email, or
        // an empty string.
        val cleanPhone = phone?.trim()?.takeIf { it.isNotEmpty() }
        val cleanAuthCode = authCode?.trim()?.takeIf { it.isNotEmpty() }
        val req = LoginRequest(username = cleanPhone ?: email.orEmpty(), password = password, captchaCode = cleanAuthCode.orEmpty())
        val raw = apiClient.login(req)
        // Only isSuccess is checked here. The returned tokens are not stored by this method.
        if (!raw.isSuccess) {
            throw ApiCallException(raw.rawBody, buildLoginErrorMessage(raw), raw.statusCode, 3)
        }
        // A success with no data still throws, using the same login error text.
        return raw.data ?: throw ApiCallException(
            raw.rawBody,
            buildLoginErrorMessage(raw),
            raw.statusCode,
            3
        )
    }

    suspend fun sendSmsCode(phone: String, purpose: String) {
        val raw = apiClient.sendSmsCode(mapOf("phone" to phone, "purpose" to purpose))
        if (!raw.isSuccess) {
            throw ApiCallException(raw.rawBody, withRateLimitPrefix(raw, "发送失败"), raw.statusCode, 3)
        }
    }

    suspend fun loadCaptcha(): CaptchaResponse {
        val raw = apiClient.loadCaptcha()
        if (!raw.isSuccess) {
            // The rate-limit prefix appears only when the envelope has no message of its own.
            val fallback = if (raw.statusCode == 429) "RATE_LIMITED｜验证码加载失败" else "验证码加载失败"
            throw ApiCallException(raw.rawBody, raw.message ?: fallback, raw.statusCode, 3)
        }
        return raw.data ?: throw ApiCallException(raw.rawBody, "验证码加载失败", raw.statusCode, 3)
    }

    suspend fun updatePassword(account: String, oldPassword: String, newPassword: String) {
        val raw = apiClient.updatePassword(account, oldPassword, newPassword)
        checkResponse(raw, "改密码失败")
    }

    suspend fun unregisterAccount(reason: String?, body: Map<String, Any?>) {
        // Any reason other than "delete", null included, sends "keep". Map plus replaces any
        // "mode" already in body.
        val mode = if (reason == "delete") "delete" else "keep"
        val raw = apiClient.unregisterAccount(body + ("mode" to mode))
        checkResponse(raw, "注销失败")
    }

    /** 绑定：成功返回 BindSuccess，需换绑时返回 NeedWechatReplace */
    suspend fun bindAccount(type: String, target: String, replaceWechat: Boolean): Any {
        // Returns BindSuccess after saving the login, or NeedWechatReplace, or throws.
        val raw = apiClient.bindAccount(type, target, replaceWechat)
        val data = raw.data
        if (raw.isSuccess && data != null) {
            saveLoggedInUser(data)
            return BindSuccess(data)
        }
        // Checked only after the success path fails, whatever the status code.
        val nr = raw.value?.needWechatReplace == true
        if (nr) {
            val message = raw.value?.error ?: "该手机号已绑定其他登录方式，是否换绑到当前账号？"
            return NeedWechatReplace(message)
        }
        throw ApiCallException(raw.rawBody, withRateLimitPrefix(raw, "绑定失败"), raw.statusCode, 3)
    }

    /** 保存登录状态 */
    internal suspend fun saveLoggedInUser(response: LoginResponse): User {
        val tm = session ?: return response.user
        // Throws ClassCastException if the session's store is not a TokenManager.
        val store = tm.store as TokenManager

        // 1. 存 Token
        tm.saveTokens(response.tokens.accessToken, response.tokens.refreshToken)

        // 2. 存 User
        store.prefs.edit().putString("user", json.encodeToString(User.serializer(), response.user)).apply()

        // 3. 同步登录状态
        ZhujJalderelServices.syncLoggedIn()

        // 4. 同步授权
        try {
            // Any Exception from consent sync is ignored, so the membership join and markLoggedIn
            // still run after tokens and user are stored.
            ConsentRepository.syncConsent(store.appContext, store, response.user.id)
        } catch (e: Exception) {}

        // 5. 静默加入
        TimeWindowLoader.silentJoinMembership(ClientHolder.getClient(store)) {}

        // 6. 标记已登录
        ZhujJalderelServices.markLoggedIn()
        // The user from the response is returned, not a copy re-read from preferences.
        return response.user
    }

    /** 按名称查询，返回流中最后一个结果 */
    suspend fun findUser(name: String): Any? {
        // The flow emits exactly once, so the result is the data of the single findUser call, or
        // null.
        var out: Any? = null
        flow {
            emit(apiClient.findUser(name).data)
        }.collect { out = it }
        return out
    }

    /** SMS login: the code sent to [phone] signs in (an unknown phone gets a new account). */
    suspend fun smsLogin(phone: String, code: String): User {
        val raw = apiClient.smsLogin(phone, code)
        val data = raw.data
        // Needs both success and data before the login is saved.
        if (!raw.isSuccess || data == null) {
            throw ApiCallException(raw.rawBody, buildLoginErrorMessage(raw), raw.statusCode, 3)
        }
        return saveLoggedInUser(data)
    }

    /** 加载用户资料 */
    suspend fun loadUser(): User {
        val raw = apiClient.loadUser()
        // Same failure rule and message order as checkResponse, but with its own fallback.
        if (!raw.isHttpOk || !raw.isSuccess) throw ApiCallException(raw.rawBody, raw.message?.takeIf { it.isNotBlank() } ?: raw.error?.takeIf { it.isNotBlank() } ?: "Failed to load user", raw.statusCode, 3)
        // A successful reply without data still throws.
        return raw.data ?: throw ApiCallException(raw.rawBody, "Failed to load user", raw.statusCode, 3)
    }

    /** 数据统计摘要 */
    suspend fun loadStatsSummary(): Any {
        val raw = apiClient.loadStatsSummary()
        if (!raw.isHttpOk || !raw.isSuccess) throw ApiCallException(raw.rawBody, raw.message?.takeIf { it.isNotBlank() } ?: raw.error?.takeIf { it.isNotBlank() } ?: "Failed to get stats summary", raw.statusCode, 11)
        // Same failure handling as loadUser, passing 11 instead of 3 as the last exception
        // argument.
        return raw.data ?: throw ApiCallException(raw.rawBody, "Failed to get stats summary", raw.statusCode, 11)
    }

    // ── 修改密码 ──

    fun changePassword(oldPassword: String, newPassword: String): Flow<Unit> {
        // Each collection sends a new request. A failed check throws to the collector and Unit is
        // not emitted.
        return flow {
            val raw = apiClient.changePassword(oldPassword, newPassword)
            checkResponse(raw, "改密码失败")
            emit(Unit)
        }
    }

    // ── 换绑手机 ──

    fun changePhone(newPhone: String, code: String): Flow<Unit> {
        return flow {
            // Like changePassword, nothing is sent until the flow is collected.
            val raw = apiClient.changePhone(newPhone, code)
            checkResponse(raw, "换手机失败")
            emit(Unit)
        }
    }
}
