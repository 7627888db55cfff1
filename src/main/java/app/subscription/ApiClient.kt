/*
 * Wraps one Ktor HttpClient around the backend's REST API, turning each endpoint method into a
 * relative path plus a request block. The endpoint methods hand these to call, which returns
 * decoded JSON as an ApiEnvelope, or to fetchRaw, which returns bytes as a RawResponse. Both go
 * through performRequest, which sets the method and headers and adds the bearer token before
 * running the caller's block. On a 401 from a route that needs a token, refreshToken swaps the
 * stored tokens under a mutex and the request is sent again; a 401 that remains clears the login
 * held in session. The shared state is session: requests read the access token from it, and
 * refreshToken and updateStoredUser write to it.
 */
package app.subscription

import app.auth.LocalAuthSession
import app.model.ApiResponse
import app.model.AiGenerateRequest
import app.model.AiPolishBulkData
import app.model.AiPolishBulkRequest
import app.model.AttendanceSaveRequest
import app.model.BindPhoneRequest
import app.model.BroadcastInbox
import app.model.ChatSession
import app.model.CheckinRequest
import app.model.CaptchaResponse
import app.model.AppVersionInfo
import app.model.ChangePasswordRequest
import app.model.DailyTime
import app.model.ChangePhoneRequest
import app.model.CreatorTransferPending
import app.model.FileListRequest
import app.model.IdsRequest
import app.model.HistoryFile
import app.model.LogEntry
import app.model.LogRequest
import app.model.LogTemplateDefaultData
import app.model.LogTemplateListData
import app.model.LogTemplateRecord
import app.model.LoginRequest
import app.model.RecognizeLogTemplateData
import app.model.RecognizeLogTemplateRequest
import app.model.SaveLogTemplateRequest
import app.model.SetDefaultLogTemplateData
import app.model.SessionMessages
import app.model.SetDefaultLogTemplateRequest
import app.model.MyTeamsPayload
import app.model.OverviewStats
import app.model.SubscriptionInfo
import app.model.TeamDetail
import app.model.TeamSeatPoolsPayload
import app.model.OrdersResponse
import app.model.PromoTrialClaimResponse
import app.model.PromoTrialInfo
import app.model.SubscriptionPlansData
import app.model.TrashResult
import app.model.TrialClaimResponse
import app.model.PendingTeamInvitationsPayload
import app.model.ReferralBindResult
import app.model.ReferralMe
import app.model.LoginResponse
import app.model.PhoneRequest
import app.model.SmsLoginRequest
import app.model.StatsSummary
import app.model.UploadResponse
import app.model.User
import app.model.WorkerRequest
import io.ktor.client.request.parameter
import app.model.Member
import app.model.MemberActivityItem
import app.model.PendingInvite
import app.model.Project
import app.model.ProjectPersonalWatermark
import app.model.ProjectPersonalWatermarkUpsertRequest
import app.model.ProjectWatermark
import app.model.ProjectWatermarkConfig
import app.model.ProjectWatermarkCreateRequest
import io.ktor.client.request.forms.MultiPartFormDataContent
import io.ktor.client.request.forms.formData
import io.ktor.client.statement.readRawBytes
import io.ktor.http.Headers
import io.ktor.http.quote
import kotlinx.serialization.KSerializer
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.builtins.MapSerializer
import kotlinx.serialization.builtins.serializer
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import app.model.RefreshRequest
import app.model.RefreshResponse
import io.ktor.client.HttpClient
import io.ktor.client.plugins.HttpPlainText
import io.ktor.client.plugins.HttpTimeout
import io.ktor.client.plugins.contentnegotiation.ContentNegotiation
import io.ktor.client.plugins.expectSuccess
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.post
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpHeaders
import io.ktor.http.HttpMethod
import io.ktor.http.HttpStatusCode
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import io.ktor.serialization.kotlinx.json.json
import kotlin.time.TimeSource
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * session holds the access token, the refresh token and the cached user JSON, and is cleared on a
 * final 401. tokenProvider is the fallback token source when the session has none, and
 * refreshToken also compares against it.
 */
class ApiClient(
    private val tokenProvider: () -> String?,
    val session: LocalAuthSession,
) {
    // The backend root is a setting: system property zhuj.api.base, then env ZHUJ_API_BASE.
    val baseUrl = System.getProperty("zhuj.api.base") ?: System.getenv("ZHUJ_API_BASE") ?: "https://app.example/api"
    /**
     * Sent as the X-Platform header on every request and as the platform query parameter of
     * checkAppVersion. sendStringPair takes its own platform parameter, which shadows this field
     * inside that method.
     */
    private val platform: String = "android"
    /**
     * Applied by applyHeaders before the fixed headers, skipping any reserved name. With this map
     * empty, the fixed headers and the token are all that applyHeaders adds.
     */
    private val defaultHeaders: Map<String, String> = emptyMap()
    /**
     * Unknown keys are ignored so extra server fields don't make decoding of ApiResponse or
     * RefreshResponse fail.
     */
    val json = Json { ignoreUnknownKeys = true; isLenient = true }
    /**
     * Setting up ContentNegotiation with the same json instance lets setBody encode request
     * objects, maps and JsonElements with the same lenient settings used for decoding.
     */
    val httpClient = HttpClient {
        install(ContentNegotiation) { json(json) }
        // No timeout values are set in this block, so the plugin adds no limit until a request
        // configures one.
        install(HttpTimeout)
        // bodyAsText decodes the body with the charset this plugin handles.
        install(HttpPlainText)
    }
    /**
     * Serializes token refreshes so concurrent 401s don't each send their own refresh request.
     */
    private val refreshMutex = Mutex()

    fun buildUrl(path: String): String {
        return "${baseUrl.trimEnd('/')}/${path.removePrefix("/")}"
    }

    /**
     * Turns an error body into a user-facing message. For example, status 403 with
     * {"error":"无权限","needUpgrade":true} gives "无权限" plus the upgrade line. A body that is not a
     * JSON object, such as "oops" with status 500, throws inside runCatching and gives "请求失败: 500
     * oops".
     */
    fun parseErrorMessage(status: Int, raw: String): String {
        if (raw.isBlank()) {
            // A blank body has nothing to parse, so only the status is reported, with a separate
            // message for 429.
            return if (status == 429) "请求过于频繁，请稍后再试" else "请求失败: $status"
        }
        return runCatching {
            val obj = json.parseToJsonElement(raw).jsonObject
            // "error" wins over "message"; a non-primitive value throws and falls through to the
            // raw-text default below.
            val base = obj["error"]?.jsonPrimitive?.content
                ?: obj["message"]?.jsonPrimitive?.content
                ?: "请求失败: $status"
            // content is "true" for both a JSON boolean and the string "true", so either form adds
            // the upgrade prompt on a new line.
            val needUpgrade = obj["needUpgrade"]?.jsonPrimitive?.content == "true"
            if (needUpgrade) "$base\n是否前往升级？" else base
        }.getOrDefault("请求失败: $status $raw")
    }

    /**
     * Builds the short text passed to writeLog. Every caller in this class passes success null,
     * hasData false and message null, so non-2xx bodies from those callers take the masked raw
     * path. For example, status 200 with success true, hasData true and message "ok" gives
     * "success=true hasData=true message=ok".
     */
    fun summarizeBody(status: Int, success: Boolean?, hasData: Boolean, message: String?, raw: String): String {
        // On 2xx, only the flags and up to 120 characters of the message are reported.
        val messagePart = message?.let { " message=" + it.take(120) } ?: ""
        // A 2xx returns before the raw body is touched, so masking runs only for non-2xx statuses.
        if (status in 200..299) {
            return "success=$success hasData=$hasData$messagePart"
        }
        // A non-blank message is preferred over the body and cut to 160 characters.
        if (message != null && !message.isBlank()) {
            return "message=" + message.take(160)
        }
        // Sensitive field values are masked before the body is summarized.
        val masked = sensitiveFieldPattern.replace(raw) { "\"${it.groupValues[1]}\":\"***\"" }
        // The cut happens after masking, so each masked value counts as its three-character "***".
        // For example, {"token":"abcdef","x":1} becomes {"token":"***","x":1} before the cut.
        val trimmed = masked.take(160)
        // "-" keeps the summary non-empty when the body is blank.
        return if (trimmed.isBlank()) "-" else trimmed
    }

    /**
     * Patches the cached user JSON in session after a profile edit. For example, stored
     * {"id":1,"username":"a"} with displayName "B" is saved back as
     * {"id":1,"username":"a","displayName":"B"}.
     */
    fun updateStoredUser(displayName: String? = null, username: String? = null) {
        val store = session
        // Without a stored user there is nothing to patch.
        val stored = store.prefs.getString("user", null) ?: return
        // A stored value that is not a JSON object is left untouched, because the failure is
        // swallowed.
        runCatching {
            // Keys other than the two passed ones are kept; a null argument leaves that field as
            // stored.
            val user = json.parseToJsonElement(stored).jsonObject.toMutableMap()
            if (displayName != null) {
                user["displayName"] = JsonPrimitive(displayName)
            }
            if (username != null) {
                user["username"] = JsonPrimitive(username)
            }
            // The whole stored value is replaced by the re-serialized object.
            store.saveUserJson(JsonObject(user).toString())
        }
    }

    /**
     * Decides in call whether a 2xx body is bare data or the envelope. An array or number gives
     * false, so it is read as bare data. "{"success":false}" gives true. Text that is not JSON
     * also gives true through getOrDefault, which sends call down the envelope path, where
     * decoding fails and parsed becomes null.
     */
    fun hasSuccessKey(raw: String): Boolean {
        return runCatching {
            (json.parseToJsonElement(raw) as? JsonObject)?.containsKey("success") ?: false
        }.getOrDefault(true)
    }

    fun parseResponseMeta(raw: String): ResponseMeta {
        return ResponseMeta()
    }

    /**
     * Called by sendRequest and fetchRaw after any retry. Every other status, 403 included,
     * returns at once and leaves the login in place.
     */
    fun handleUnauthorized(path: String, status: HttpStatusCode) {
        if (status != HttpStatusCode.Unauthorized) return
        // Only a 401 on a route that needs a token clears the login.
        if (!requiresAuth(path)) return
        session.clearLogin()
    }

    /**
     * Used by performRequest for every attempt and by refreshToken. Headers are appended rather
     * than set, so a caller block that appends one of these names again sends two values.
     */
    fun applyHeaders(builder: HttpRequestBuilder, path: String) {
        // The check ignores case, so a default named "authorization" is dropped as well.
        val reservedHeaders = listOf("X-Platform", "X-Zhuj-Client", "X-Zhuj-Log-Features", "Authorization")
        defaultHeaders.forEach { (key, value) ->
            if (reservedHeaders.any { it.equals(key, ignoreCase = true) }) return@forEach
            builder.headers.append(key, value)
        }
        // These three fixed headers go on every request, the auth routes included, and are added
        // after the defaults.
        builder.headers.append("X-Platform", platform)
        builder.headers.append("X-Zhuj-Client", "2")
        builder.headers.append("X-Zhuj-Log-Features", "trash-v1,voice-v1,markup-v1")
        // Only one leading slash is stripped, so "/auth/login" and "auth/login" both match below.
        val trimmedPath = path.removePrefix("/")
        // These routes are sent without a bearer token.
        val skipAuth =
            trimmedPath.startsWith("auth/captcha") ||
                trimmedPath.startsWith("auth/login") ||
                trimmedPath.startsWith("auth/register") ||
                trimmedPath.startsWith("auth/send-sms") ||
                trimmedPath.startsWith("auth/refresh")
        if (!skipAuth) {
            // The session token is preferred; the provider is only asked when the session has
            // none.
            val token = session.loadToken() ?: tokenProvider()
            // When both the session and the provider give null, the request goes out with no
            // Authorization header.
            if (token != null) {
                builder.headers.append("Authorization", "Bearer $token")
            }
        }
        // Non-2xx responses are returned instead of thrown, so 401 handling and logging can read
        // status and body.
        builder.expectSuccess = false
    }

    /**
     * A single exchange with no retry, decoding or logging. sendRequest and fetchRaw call it a
     * second time after a refresh with the same block, so the block must be safe to run twice.
     */
    suspend fun performRequest(
        method: HttpMethod,
        path: String,
        block: HttpRequestBuilder.() -> Unit,
    ): HttpResponse {
        val url = buildUrl(path)
        return httpClient.request(url) {
            // Because the method is set before the block, a block can replace it; downloadFile
            // relies on this to turn fetchRaw's GET into a POST.
            this.method = method
            // The relative path, not the full URL, is passed so the auth prefix checks match.
            applyHeaders(this, path)
            // The caller's block runs last, so it can add to or change what was set above.
            block()
        }
    }

    /**
     * The text path behind call and fetchText. It returns the body, the status and the
     * Content-Type ("" when absent). Example trace: a 401 on "projects" whose body lacks
     * LOGIN_KICKED runs refreshToken; if that returns true the request is sent again, and a 200 on
     * that second try leaves the login untouched.
     */
    suspend fun sendRequest(
        method: HttpMethod,
        path: String,
        block: HttpRequestBuilder.() -> Unit,
    ): TextResponse {
        // A monotonic mark keeps durations correct across wall-clock changes.
        val startMark = TimeSource.Monotonic.markNow()
        return try {
            var response: HttpResponse = performRequest(method, path, block)
            // The body is read before any status check because the LOGIN_KICKED test needs the
            // text.
            var raw = response.bodyAsText()
            // An unauthorized answer on an authenticated route is retried once after a token refresh.
            if (response.status == HttpStatusCode.Unauthorized && requiresAuth(path) && !raw.contains("LOGIN_KICKED")) {
                // If the refresh fails, the original 401 response is kept.
                if (refreshToken()) {
                    // performRequest runs applyHeaders again, and session.loadToken now returns
                    // the token saved by refreshToken, so the retry carries the new token.
                    response = performRequest(method, path, block)
                    raw = response.bodyAsText()
                }
            }
            // Runs on the final response, so a 401 that survives the retry clears the login.
            handleUnauthorized(path, response.status)
            // Because startMark was taken before the first attempt, the duration covers both
            // attempts and the refresh.
            logResponse(method, path, response.status.value, startMark, raw)
            // Only the first Content-Type value is kept.
            TextResponse(raw, response.status.value, response.headers[HttpHeaders.ContentType].orEmpty())
        } catch (e: CancellationException) {
            // Cancellation is rethrown before the Throwable branch, so a cancelled call writes no
            // failure entry.
            throw e
        } catch (e: Throwable) {
            // Transport failures are logged with status 0 and then rethrown.
            writeLog(
                method = method,
                path = path,
                status = 0,
                durationMs = startMark.elapsedNow().inWholeMilliseconds,
                success = false,
                summary = (e.message ?: "error").take(160),
            )
            // call does not catch this, so network and serialization errors reach the endpoint
            // method's caller as exceptions.
            throw e
        }
    }

    /**
     * Matching is by prefix, so "auth/login/sms" and "auth/login/sms/verify" also count as not
     * needing a token. "/auth/me" gives true. For "auth/refresh" it gives false, so a 401 there
     * neither triggers another refresh nor clears the login.
     */
    fun requiresAuth(path: String): Boolean {
        val trimmedPath = path.removePrefix("/")
        return !(trimmedPath.startsWith("auth/login") ||
            trimmedPath.startsWith("auth/register") ||
            trimmedPath.startsWith("auth/refresh") ||
            trimmedPath.startsWith("auth/captcha"))
    }

    /**
     * Returns true when the caller should resend its request. Transport errors are rethrown, and
     * from sendRequest they pass into its own catch, which writes a second entry and rethrows.
     */
    suspend fun refreshToken(): Boolean {
        // The lock is held across the network call, so a coroutine that hits a 401 meanwhile waits
        // here, then runs the checks below against the tokens the first one saved.
        refreshMutex.withLock {
            // Without a refresh token nothing can be refreshed, so the caller keeps the 401.
            val storedRefreshToken = session.loadRefreshToken() ?: return false
            val current = session.loadToken()
            // A stored token that differs from the provider's value is treated as already
            // refreshed, so no second request is sent.
            if (!current.isNullOrBlank() && current != tokenProvider()) return true
            // The post goes straight through httpClient rather than sendRequest, so a 401 here is
            // neither retried nor passed to handleUnauthorized.
            val path = "auth/refresh"
            val startMark = TimeSource.Monotonic.markNow()
            try {
                val response: HttpResponse = httpClient.post(buildUrl(path)) {
                    // "auth/refresh" is in applyHeaders' skip list, so no bearer header is sent;
                    // the refresh token goes in the JSON body instead.
                    applyHeaders(this, path)
                    contentType(ContentType.Application.Json)
                    setBody(RefreshRequest(refreshToken = storedRefreshToken))
                }
                val raw = response.bodyAsText()
                parseResponseMeta(raw)
                // A body that does not decode as the envelope gives null and counts as a failed
                // refresh rather than an exception.
                val refreshData = runCatching {
                    json.decodeFromString<ApiResponse<RefreshResponse>>(raw).data
                }.getOrNull()

                // A 2xx response without both tokens non-blank still counts as a failed refresh.
                val success =
                    response.status.isSuccess() &&
                        refreshData != null &&
                        refreshData.accessToken.isNotBlank() &&
                        refreshData.refreshToken.isNotBlank()

                // The new tokens, or the stored refresh token when none came back, are passed as
                // masks; writeLog currently discards all of its arguments.
                writeLog(
                    method = HttpMethod.Post,
                    path = path,
                    status = response.status.value,
                    durationMs = startMark.elapsedNow().inWholeMilliseconds,
                    success = success,
                    summary = if (success) "refreshed" else summarizeBody(response.status.value, null, false, null, raw),
                    tokenMask = refreshData?.accessToken,
                    refreshTokenMask = refreshData?.refreshToken ?: storedRefreshToken,
                )
                // On failure the stored tokens are left as they were, and the caller keeps its
                // original 401.
                if (!success) return false
                // The success check has already ruled out null here. Saving both tokens is what
                // lets the retried request pick up the new access token through loadToken.
                session.saveUser(refreshData.accessToken, refreshData.refreshToken)
                return true
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                writeLog(
                    method = HttpMethod.Post,
                    path = path,
                    status = 0,
                    durationMs = startMark.elapsedNow().inWholeMilliseconds,
                    success = false,
                    summary = (e.message ?: "error").take(160),
                    refreshTokenMask = storedRefreshToken,
                )
                // Rethrown after the entry is written, so sendRequest or fetchRaw sees the
                // failure.
                throw e
            }
        }
    }

    /**
     * Writes a failure entry for a non-2xx body using the masked summary. success is false
     * whatever status is passed.
     */
    fun logFailedResponse(
        method: HttpMethod,
        path: String,
        status: Int,
        startMark: TimeSource.Monotonic.ValueTimeMark,
        raw: String,
    ) {
        parseResponseMeta(raw)
        writeLog(
            method = method,
            path = path,
            status = status,
            durationMs = startMark.elapsedNow().inWholeMilliseconds,
            success = false,
            summary = summarizeBody(status, null, false, null, raw),
        )
    }

    /**
     * Success is judged by the status range alone; a 2xx body whose envelope says success false is
     * still counted as a success here.
     */
    fun logResponse(
        method: HttpMethod,
        path: String,
        status: Int,
        startMark: TimeSource.Monotonic.ValueTimeMark,
        raw: String,
    ) {
        parseResponseMeta(raw)
        val success = status in 200..299
        val summary =
            if (success) {
                "bytes=${raw.length} success=null"
            } else {
                summarizeBody(status, null, false, null, raw)
            }
        writeLog(
            method = method,
            path = path,
            status = status,
            durationMs = startMark.elapsedNow().inWholeMilliseconds,
            success = success,
            summary = summary,
        )
    }

    // Intentionally a no-op.
    fun writeLog(
        method: HttpMethod,
        path: String,
        status: Int,
        durationMs: Long,
        success: Boolean,
        summary: String,
        tokenMask: String? = null,
        refreshTokenMask: String? = null,
    ) {
    }

    /**
     * The request path every endpoint shares: [sendRequest] (one token refresh and retry on a 401 whose body
     * is not LOGIN_KICKED, the log), then decoding. A blank 2xx body is success with no data; a 2xx body
     * without a "success" key is bare data; anything else is read as the envelope.
     */
    suspend fun <T> call(
        method: HttpMethod,
        path: String,
        serializer: KSerializer<T>,
        block: HttpRequestBuilder.() -> Unit = {},
    ): ApiEnvelope<T> {
        // Exceptions from sendRequest are not caught here and pass straight to the endpoint
        // method's caller.
        val response = sendRequest(method, path, block)
        val raw = response.body
        val success = response.statusCode in 200..299
        // An empty 2xx body, such as a 204 from a delete, becomes success with data null.
        val parsed: ApiResponse<T>? = if (raw.isBlank() && success) {
            ApiResponse(success = true)
        } else if (success && !hasSuccessKey(raw)) {
            // The bare decode comes first, and the envelope is tried if it fails. For example, a
            // 200 with {"id":"p1","name":"A"} under Project.serializer() becomes
            // ApiResponse(success=true, data=that project), and a bare JSON array decodes directly
            // under a ListSerializer.
            runCatching { ApiResponse(success = true, data = json.decodeFromString(serializer, raw)) }.getOrNull()
                ?: runCatching { json.decodeFromString(ApiResponse.serializer(serializer), raw) }.getOrNull()
        } else {
            // Non-2xx bodies and bodies carrying a success key are read as the envelope. If that
            // decode fails, parsed is null, but status and raw are still returned so the caller
            // can act on them.
            runCatching { json.decodeFromString(ApiResponse.serializer(serializer), raw) }.getOrNull()
        }
        return ApiEnvelope(response.statusCode, raw, parsed)
    }

    /** [call] for the endpoints whose data is read as free-form JSON. */
    suspend fun call(method: HttpMethod, path: String, block: HttpRequestBuilder.() -> Unit = {}): ApiEnvelope<JsonElement> =
        call(method, path, JsonElement.serializer(), block)

    /**
     * A GET with no extra parameters whose body is returned as text without decoding.
     */
    suspend fun fetchText(path: String): TextResponse = sendRequest(HttpMethod.Get, path) {}

    /**
     * A byte download with the same single refresh-and-retry; on success only the bytes are kept,
     * on failure only the body text.
     */
    suspend fun fetchRaw(path: String, block: HttpRequestBuilder.() -> Unit): RawResponse {
        val method = HttpMethod.Get
        val startMark = TimeSource.Monotonic.markNow()
        try {
            var response = performRequest(method, path, block)
            // 401 bodies are not read before this retry, because a successful body is kept as
            // bytes.
            if (response.status == HttpStatusCode.Unauthorized && requiresAuth(path)) {
                if (refreshToken()) {
                    response = performRequest(method, path, block)
                }
            }
            handleUnauthorized(path, response.status)
            // isSuccess means a status in 200..299.
            val ok = response.status.isSuccess()
            // The whole body is read into memory.
            val bytes: ByteArray? = if (ok) response.readRawBytes() else null
            // A failure to read the error text leaves text null rather than throwing.
            val text: String? = if (ok) null else runCatching { response.bodyAsText() }.getOrNull()
            parseResponseMeta(text ?: "")
            // For example, a 2048-byte file gives "bytes=2048".
            val summary = if (ok) "bytes=${bytes?.size ?: 0}" else summarizeBody(response.status.value, null, false, null, text ?: "")
            writeLog(method, path, response.status.value, startMark.elapsedNow().inWholeMilliseconds, ok, summary)
            val headers = LinkedHashMap<String, String>()
            // Headers are flattened to their first value in the order the server sent them, so a
            // repeated header keeps just its first value, and one with no values maps to "".
            response.headers.entries().forEach { headers[it.key] = it.value.firstOrNull() ?: "" }
            // On success bytes is set and text is null; on failure bytes is null and text holds
            // the error body when it could be read.
            return RawResponse(response.status.value, bytes, headers, text)
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            // Transport failures are written with status 0 and rethrown, as in sendRequest.
            writeLog(method, path, 0, startMark.elapsedNow().inWholeMilliseconds, false, (e.message ?: "error").take(160))
            throw e
        }
    }

    /** A free-form body (maps, lists, strings, numbers, booleans, null) as JSON. */
    private fun toJsonElement(value: Any?): JsonElement = when (value) {
        // Map keys pass through toString, nested maps and lists recurse, and any other type
        // becomes its toString text. For example, mapOf("a" to listOf(1, null)) becomes
        // {"a":[1,null]}.
        null -> JsonNull
        is JsonElement -> value
        is String -> JsonPrimitive(value)
        is Number -> JsonPrimitive(value)
        is Boolean -> JsonPrimitive(value)
        is Map<*, *> -> JsonObject(value.entries.associate { it.key.toString() to toJsonElement(it.value) })
        is Iterable<*> -> JsonArray(value.map { toJsonElement(it) })
        else -> JsonPrimitive(value.toString())
    }

    /**
     * The reified type gives setBody the type information ContentNegotiation needs to pick a
     * serializer. The JSON content type is what makes the json converter handle the body.
     */
    private inline fun <reified T : Any> jsonBody(body: T): HttpRequestBuilder.() -> Unit = {
        contentType(ContentType.Application.Json)
        setBody(body)
    }

    /**
     * A multipart body: the [fields] whose value is not null, then the file [bytes] in [field]
     * (its content type only where [mimeType] is given).
     */
    private fun fileUploadForm(
        field: String,
        fileName: String,
        mimeType: String?,
        bytes: ByteArray,
        vararg fields: Pair<String, String?>,
    ): HttpRequestBuilder.() -> Unit = {
        setBody(
            MultiPartFormDataContent(
                formData {
                    // Fields with null values are left out; for example, uploadPhotoRaw without a
                    // project sends no projectId part. The form fields go before the file part.
                    fields.forEach { (key, value) -> value?.let { append(key, it) } }
                    append(field, bytes, Headers.build {
                        mimeType?.let { append(HttpHeaders.ContentType, it) }
                        // quote() wraps the file name in quotes and escapes it, so names with
                        // spaces or quotes keep their form.
                        append(HttpHeaders.ContentDisposition, "filename=${fileName.quote()}")
                    })
                },
            ),
        )
    }

    // ── auth and account ──

    suspend fun loadCaptcha(): ApiEnvelope<CaptchaResponse> =
        call(HttpMethod.Get, "auth/captcha", CaptchaResponse.serializer())

    /**
     * The path is in both auth skip lists, so no token is sent and a 401 neither refreshes nor
     * clears the login. Nothing in this method stores the returned tokens.
     */
    suspend fun login(request: LoginRequest): ApiEnvelope<LoginResponse> =
        call(HttpMethod.Post, "auth/login", LoginResponse.serializer(), jsonBody(request))

    /**
     * "auth/login/sms" starts with "auth/login", so it gets the same no-token handling as login.
     */
    suspend fun smsLogin(phone: String, code: String): ApiEnvelope<LoginResponse> =
        call(HttpMethod.Post, "auth/login/sms", LoginResponse.serializer(), jsonBody(SmsLoginRequest(phone, code)))

    /** Second login factor: the SMS [code] sent to the challenged user [userId]. */
    suspend fun verifyLoginCode(userId: String, code: String): ApiEnvelope<LoginResponse> =
        call(HttpMethod.Post, "auth/login/sms/verify", LoginResponse.serializer(), jsonBody(mapOf("userId" to userId, "code" to code)))

    /**
     * "auth/send-sms" is in applyHeaders' skip list, so it is sent without a bearer token.
     */
    suspend fun sendCode(phone: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "auth/send-sms", jsonBody(PhoneRequest(phone)))

    /**
     * Same request as sendCode.
     */
    suspend fun requestCode(phone: String): ApiEnvelope<JsonElement> = sendCode(phone)

    /**
     * The map is sent as given, so the caller picks the field names.
     */
    suspend fun sendSmsCode(body: Map<String, String>): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "auth/send-sms", jsonBody(body))

    /**
     * Decoded as User through call's bare-or-envelope rules.
     */
    suspend fun loadUser(): ApiEnvelope<User> = call(HttpMethod.Get, "auth/me", User.serializer())

    /** Ends this session on the server (POST auth/logout). */
    suspend fun logout(token: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "auth/logout", jsonBody(mapOf("token" to token)))

    /**
     * The name goes out as a URL-encoded query parameter.
     */
    suspend fun findUser(name: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "auth/users/find") { parameter("name", name) }

    suspend fun loadStatsSummary(): ApiEnvelope<StatsSummary> =
        call(HttpMethod.Get, "stats/summary", StatsSummary.serializer())

    /**
     * The old and new passwords travel in the JSON body through ChangePasswordRequest.
     */
    suspend fun changePassword(oldPassword: String, newPassword: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "auth/password", jsonBody(ChangePasswordRequest(oldPassword, newPassword)))

    /** Resets the password of [account] (a phone) with its SMS [code]. */
    suspend fun updatePassword(account: String, code: String, newPassword: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "auth/reset-password", jsonBody(mapOf("phone" to account, "code" to code, "newPassword" to newPassword)))

    /**
     * Returns a LoginResponse, but no token from it is saved here.
     */
    suspend fun changePhone(newPhone: String, code: String): ApiEnvelope<LoginResponse> =
        call(HttpMethod.Post, "auth/phone", LoginResponse.serializer(), jsonBody(ChangePhoneRequest(newPhone, code)))

    /**
     * The flag is sent as the text "true" or "false" because BindPhoneRequest takes a string.
     */
    suspend fun bindAccount(phone: String, code: String, confirmWechatReplace: Boolean): ApiEnvelope<LoginResponse> =
        call(HttpMethod.Post, "auth/bind", LoginResponse.serializer(), jsonBody(BindPhoneRequest(phone, code, confirmWechatReplace.toString())))

    /**
     * A Map<String, Any?> has no serializer, so toJsonElement converts it to a JsonElement first.
     */
    suspend fun unregisterAccount(body: Map<String, Any?>): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "auth/unregister", jsonBody(toJsonElement(body)))

    // ── app and user settings ──

    suspend fun checkAppVersion(version: String, buildNumber: Int): ApiEnvelope<AppVersionInfo> =
        call(HttpMethod.Get, "app/version", AppVersionInfo.serializer()) {
            // Uses the platform field, so this check always reports "android".
            parameter("platform", platform)
            parameter("version", version)
            // The build number is sent as a query parameter alongside the version string.
            parameter("build", buildNumber)
        }

    /** The version check of the other platforms: POST app/version {version, platform}. */
    suspend fun sendStringPair(version: String, platform: String): ApiEnvelope<AppVersionInfo> =
        call(HttpMethod.Post, "app/version", AppVersionInfo.serializer(), jsonBody(mapOf("version" to version, "platform" to platform)))

    /**
     * Read as free-form JSON.
     */
    suspend fun getAiConsent(): ApiEnvelope<JsonElement> = call(HttpMethod.Get, "user/ai-consent")

    /**
     * The consent version is sent as a JSON number.
     */
    suspend fun putAiConsent(version: Int): ApiEnvelope<JsonElement> =
        call(HttpMethod.Put, "user/ai-consent", jsonBody(buildJsonObject { put("version", version) }))

    /**
     * No body; the consent is removed by the DELETE alone.
     */
    suspend fun deleteAiConsent(): ApiEnvelope<JsonElement> = call(HttpMethod.Delete, "user/ai-consent")

    /**
     * Decoded as DailyTime.
     */
    suspend fun fetchDailyTime(): ApiEnvelope<DailyTime> = call(HttpMethod.Get, "user/log-reminder", DailyTime.serializer())

    /**
     * Only the non-null fields are sent, so one field can be changed alone. With all three null
     * the body is "{}".
     */
    suspend fun saveLogReminder(enabled: Boolean?, hour: Int?, minute: Int?): ApiEnvelope<DailyTime> {
        val body = buildJsonObject {
            enabled?.let { put("enabled", it) }
            hour?.let { put("hour", it) }
            minute?.let { put("minute", it) }
        }
        return call(HttpMethod.Put, "user/log-reminder", DailyTime.serializer(), jsonBody(body))
    }

    /**
     * The details text is sent under a single "details" key.
     */
    suspend fun reportClientError(details: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "client-errors", jsonBody(mapOf("details" to details)))

    // ── subscription ──

    suspend fun loadSubscriptionInfo(): ApiEnvelope<SubscriptionInfo> = call(HttpMethod.Get, "subscription/info", SubscriptionInfo.serializer())

    /**
     * Decoded as SubscriptionPlansData.
     */
    suspend fun loadPlans(): ApiEnvelope<SubscriptionPlansData> = call(HttpMethod.Get, "subscription/plans", SubscriptionPlansData.serializer())

    /**
     * Decoded as OrdersResponse.
     */
    suspend fun loadOrderSubscription(): ApiEnvelope<OrdersResponse> = call(HttpMethod.Get, "subscription/orders", OrdersResponse.serializer())

    /**
     * The order number goes out as a query parameter.
     */
    suspend fun querySubscription(outTradeNo: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "subscription/order-status") { parameter("outTradeNo", outTradeNo) }

    /**
     * A POST with no body.
     */
    suspend fun claimTrial(): ApiEnvelope<TrialClaimResponse> = call(HttpMethod.Post, "subscription/trial", TrialClaimResponse.serializer())

    /** The promo trial on offer (GET subscription/promo-trial). */
    suspend fun activatePromoTrial(): ApiEnvelope<PromoTrialInfo> = call(HttpMethod.Get, "subscription/promo-trial", PromoTrialInfo.serializer())

    /**
     * A POST with no body, decoded as PromoTrialClaimResponse.
     */
    suspend fun claimPromoTrial(): ApiEnvelope<PromoTrialClaimResponse> =
        call(HttpMethod.Post, "subscription/promo-trial/claim", PromoTrialClaimResponse.serializer())

    /**
     * All five strings are sent under keys matching the parameter names.
     */
    suspend fun verifyAppleReceipt(
        receipt: String,
        productId: String,
        amount: String,
        currency: String,
        googlePlayPrice: String,
    ): ApiEnvelope<JsonElement> =
        call(
            HttpMethod.Post,
            "subscription/verify-purchase",
            jsonBody(mapOf("receipt" to receipt, "productId" to productId, "amount" to amount, "currency" to currency, "googlePlayPrice" to googlePlayPrice)),
        )

    // ── notifications, broadcasts, tickets, support ──

    suspend fun getNotifications(): ApiEnvelope<JsonElement> = call(HttpMethod.Get, "notifications")

    /**
     * Marks every notification read in a single POST with no body.
     */
    suspend fun markNotificationsRead(): ApiEnvelope<JsonElement> = call(HttpMethod.Post, "notifications/read-all")

    /**
     * The id is placed straight into the path.
     */
    suspend fun markNotificationRead(notificationId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "notifications/$notificationId/read")

    /**
     * Removes a single notification by id.
     */
    suspend fun deleteNotification(notificationId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Delete, "notifications/$notificationId")

    /**
     * Decoded as BroadcastInbox.
     */
    suspend fun fetchBroadcastInbox(): ApiEnvelope<BroadcastInbox> = call(HttpMethod.Get, "broadcasts/inbox", BroadcastInbox.serializer())

    /**
     * A POST with no body.
     */
    suspend fun markBroadcastRead(broadcastId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "broadcasts/$broadcastId/read")

    /**
     * The flag is sent under the key "enabled".
     */
    suspend fun updateBroadcastPreference(serverEnabled: Boolean): ApiEnvelope<JsonElement> =
        call(HttpMethod.Put, "broadcasts/preference", jsonBody(buildJsonObject { put("enabled", serverEnabled) }))

    /**
     * The map is sent as given.
     */
    suspend fun createTicket(body: Map<String, String>): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "tickets", jsonBody(body))

    /**
     * A bare JSON array works through call's bare-data path, as does an envelope around one.
     */
    suspend fun getTickets(): ApiEnvelope<List<JsonElement>> = call(HttpMethod.Get, "tickets", ListSerializer(JsonElement.serializer()))

    /** The ticket list read again, for the second attempt of [getTickets]'s caller. */
    suspend fun retryTickets(): ApiEnvelope<List<JsonElement>> = getTickets()

    /**
     * Read as free-form JSON.
     */
    suspend fun getSupportSessions(): ApiEnvelope<JsonElement> = call(HttpMethod.Get, "support/sessions")

    /**
     * Reads the messages of a single session.
     */
    suspend fun getSupportMessages(sessionId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "support/sessions/$sessionId/messages")

    /**
     * A POST with no body.
     */
    suspend fun closeSession(sessionId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "support/sessions/$sessionId/close")

    /**
     * The map of JsonElements is wrapped as one object without conversion.
     */
    suspend fun sendMessage(body: Map<String, JsonElement>): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "support/messages", jsonBody(JsonObject(body)))

    /**
     * The msgType field comes before the file part, and the file part gets no content type.
     */
    suspend fun uploadMedia(fileName: String, msgType: String, bytes: ByteArray): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "support/media", fileUploadForm("file", fileName, null, bytes, "msgType" to msgType))

    // ── weather ──

    suspend fun fetchWeather(params: Map<String, String>): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "weather") { params.forEach { (key, value) -> parameter(key, value) } }

    // ── contact and visa orders ──

    suspend fun loadContactOrders(projectId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "projects/$projectId/contact-orders")

    /** Creates an order of [orderType] (POST projects/{projectId}/contact-orders). */
    suspend fun fetchContactOrders(projectId: String, body: Map<String, Any>): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/contact-orders", jsonBody(toJsonElement(body)))

    /**
     * Reads a single order.
     */
    suspend fun fetchContactOrder(projectId: String, orderId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "projects/$projectId/contact-orders/$orderId")

    /**
     * The map goes through toJsonElement because it holds values of any type.
     */
    suspend fun updateContactOrder(projectId: String, orderId: String, body: Map<String, Any>): ApiEnvelope<JsonElement> =
        call(HttpMethod.Put, "projects/$projectId/contact-orders/$orderId", jsonBody(toJsonElement(body)))

    /** Deletes an order (DELETE …/contact-orders/{orderId}). */
    suspend fun loadContactOrder(projectId: String, orderId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Delete, "projects/$projectId/contact-orders/$orderId")

    /**
     * A GET through fetchRaw, so the export file arrives as bytes.
     */
    suspend fun exportContactOrders(projectId: String, orderId: String): RawResponse = fetchRaw("projects/$projectId/contact-orders/$orderId/export") {}

    /**
     * Read as free-form JSON.
     */
    suspend fun fetchVisaOrders(projectId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "projects/$projectId/visa-orders")

    /**
     * The JsonObject is sent as given.
     */
    suspend fun submitVisaOrder(projectId: String, body: JsonObject): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/visa-orders", jsonBody(body))

    /**
     * Reads a single visa order.
     */
    suspend fun fetchVisaOrder(projectId: String, orderId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "projects/$projectId/visa-orders/$orderId")

    /**
     * A PUT with the JsonObject body.
     */
    suspend fun updateVisaOrder(projectId: String, orderId: String, body: JsonObject): ApiEnvelope<JsonElement> =
        call(HttpMethod.Put, "projects/$projectId/visa-orders/$orderId", jsonBody(body))

    /** Deletes a visa order (DELETE …/visa-orders/{orderId}). */
    suspend fun fetchVisaOrder2(projectId: String, orderId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Delete, "projects/$projectId/visa-orders/$orderId")

    /**
     * The export file arrives as bytes.
     */
    suspend fun exportVisaOrder(projectId: String, orderId: String): RawResponse = fetchRaw("projects/$projectId/visa-orders/$orderId/export") {}

    // ── teams and seats ──

    suspend fun createTeam(name: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "teams", jsonBody(mapOf("name" to name)))

    /**
     * Decoded as MyTeamsPayload.
     */
    suspend fun queryTeam(): ApiEnvelope<MyTeamsPayload> = call(HttpMethod.Get, "teams", MyTeamsPayload.serializer())

    /**
     * Decoded as TeamDetail.
     */
    suspend fun queryTeamDetail(teamId: String): ApiEnvelope<TeamDetail> = call(HttpMethod.Get, "teams/$teamId", TeamDetail.serializer())

    /**
     * Without a target team the body is "{}".
     */
    suspend fun disbandTeam(teamId: String, transferToTeamId: String?): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "teams/$teamId/disband", jsonBody(buildJsonObject { transferToTeamId?.let { put("transferToTeamId", it) } }))

    /**
     * A POST with no body.
     */
    suspend fun leaveTeam(teamId: String): ApiEnvelope<JsonElement> = call(HttpMethod.Post, "teams/$teamId/leave")

    /**
     * Removes the member by id with a DELETE.
     */
    suspend fun removeMember(teamId: String, memberId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Delete, "teams/$teamId/members/$memberId")

    /**
     * The source team is in the path and the target team in the body.
     */
    suspend fun moveMember(fromTeamId: String, memberId: String, toTeamId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "teams/$fromTeamId/members/$memberId/move", jsonBody(mapOf("toTeamId" to toTeamId)))

    /**
     * teamId goes in both the path and the body. The three-argument inviteMember below is an
     * overload for projects.
     */
    suspend fun inviteMember(teamId: String, phone: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "teams/$teamId/invites", jsonBody(mapOf("teamId" to teamId, "phone" to phone)))

    /**
     * Decoded as PendingTeamInvitationsPayload.
     */
    suspend fun queryInvites(): ApiEnvelope<PendingTeamInvitationsPayload> =
        call(HttpMethod.Get, "teams/invitations", PendingTeamInvitationsPayload.serializer())

    /**
     * Accepting and declining share this route and differ only in the "accept" flag.
     */
    suspend fun operateInvite(inviteId: String, accept: Boolean): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "teams/invitations/$inviteId", jsonBody(buildJsonObject { put("accept", accept) }))

    /**
     * Decoded as TeamSeatPoolsPayload.
     */
    suspend fun queryPoolInfo(): ApiEnvelope<TeamSeatPoolsPayload> = call(HttpMethod.Get, "teams/seat-pools", TeamSeatPoolsPayload.serializer())

    /**
     * The pool is in the path and the member in the body.
     */
    suspend fun assignSeats(poolId: String, memberId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "teams/seat-pools/$poolId/assign", jsonBody(mapOf("memberId" to memberId)))

    /**
     * The same body shape as assignSeats, on the recycle route.
     */
    suspend fun recycleSeat(poolId: String, memberId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "teams/seat-pools/$poolId/recycle", jsonBody(mapOf("memberId" to memberId)))

    // ── referral ──

    suspend fun fetchReferralMe(): ApiEnvelope<ReferralMe> = call(HttpMethod.Get, "referral/me", ReferralMe.serializer())

    /**
     * The code and its source are sent as strings.
     */
    suspend fun bindReferral(code: String, source: String): ApiEnvelope<ReferralBindResult> =
        call(HttpMethod.Post, "referral/bind", ReferralBindResult.serializer(), jsonBody(mapOf("code" to code, "source" to source)))

    // ── camera photos ──

    suspend fun uploadPhotoRaw(
        fileName: String,
        projectId: String?,
        watermarkJson: String?,
        mimeType: String,
        bytes: ByteArray,
    ): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "camera/photos", fileUploadForm("photo", fileName, mimeType, bytes, "projectId" to projectId, "watermark" to watermarkJson))

    /** One project's photos, or all of them for a blank [projectId]. */
    suspend fun getCameraPhotosRaw(projectId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "camera/photos") { if (projectId.isNotBlank()) parameter("projectId", projectId) }

    /** The same list as raw bytes, so the storageInfo beside data can be read too. */
    suspend fun downloadPhotoRaw(projectId: String): RawResponse =
        fetchRaw("camera/photos") { if (projectId.isNotBlank()) parameter("projectId", projectId) }

    /**
     * Read as free-form JSON.
     */
    suspend fun getTrashedPhotosRaw(): ApiEnvelope<JsonElement> = call(HttpMethod.Get, "camera/photos/trash")

    /**
     * The image bytes arrive through fetchRaw.
     */
    suspend fun getPhotoContentRaw(id: String): RawResponse = fetchRaw("camera/photos/$id/content") {}

    /**
     * Deletes one photo by id; the batch form follows.
     */
    suspend fun deleteCameraPhotoRaw(id: String): ApiEnvelope<JsonElement> = call(HttpMethod.Delete, "camera/photos/$id")

    /**
     * Deletes every id in the request in a single POST.
     */
    suspend fun deleteCameraPhotosRaw(request: IdsRequest): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "camera/photos/delete", jsonBody(request))

    /**
     * Same IdsRequest body shape as the batch delete.
     */
    suspend fun restorePhotosRaw(request: IdsRequest): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "camera/photos/restore", jsonBody(request))

    /**
     * Takes a FileListRequest rather than an IdsRequest.
     */
    suspend fun permanentlyDeleteCameraPhotosRaw(request: FileListRequest): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "camera/photos/permanent-delete", jsonBody(request))

    /**
     * The single-photo form of the permanent delete.
     */
    suspend fun permanentlyDeletePhotoRaw(id: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Delete, "camera/photos/$id/permanent")

    /**
     * A POST with no body.
     */
    suspend fun unlockPhotoRaw(id: String): ApiEnvelope<JsonElement> = call(HttpMethod.Post, "camera/photos/$id/unlock")

    // ── log templates ──

    /** The project's default template for [logType] (GET projects/{id}/log-templates/default). */
    suspend fun validateToken(projectId: String, logType: String): ApiEnvelope<LogTemplateDefaultData> =
        call(HttpMethod.Get, "projects/$projectId/log-templates/default", LogTemplateDefaultData.serializer()) { parameter("logType", logType) }

    /** The project's templates (GET projects/{id}/log-templates). */
    suspend fun loadConfig(projectId: String): ApiEnvelope<LogTemplateListData> =
        call(HttpMethod.Get, "projects/$projectId/log-templates", LogTemplateListData.serializer())

    /** Reads a template out of a photo of a paper log (POST …/log-templates/recognize). */
    suspend fun identifyLog(projectId: String, request: RecognizeLogTemplateRequest): ApiEnvelope<RecognizeLogTemplateData> =
        call(HttpMethod.Post, "projects/$projectId/log-templates/recognize", RecognizeLogTemplateData.serializer(), jsonBody(request))

    /**
     * Decoded as LogTemplateRecord.
     */
    suspend fun saveLog(projectId: String, request: SaveLogTemplateRequest): ApiEnvelope<LogTemplateRecord> =
        call(HttpMethod.Post, "projects/$projectId/log-templates", LogTemplateRecord.serializer(), jsonBody(request))

    /**
     * The template id is in the path and the request in the body.
     */
    suspend fun setDefault(projectId: String, templateId: String, request: SetDefaultLogTemplateRequest): ApiEnvelope<SetDefaultLogTemplateData> =
        call(HttpMethod.Put, "projects/$projectId/log-templates/$templateId/default", SetDefaultLogTemplateData.serializer(), jsonBody(request))

    /**
     * A POST to restore-default, decoded as SetDefaultLogTemplateData.
     */
    suspend fun restoreDefault(projectId: String, request: SetDefaultLogTemplateRequest): ApiEnvelope<SetDefaultLogTemplateData> =
        call(HttpMethod.Post, "projects/$projectId/log-templates/restore-default", SetDefaultLogTemplateData.serializer(), jsonBody(request))

    // ── logs ──

    suspend fun getLogs(projectId: String): ApiEnvelope<List<LogEntry>> =
        call(HttpMethod.Get, "projects/$projectId/logs", ListSerializer(LogEntry.serializer()))

    /**
     * Decoded as LogEntry.
     */
    suspend fun getLog(projectId: String, logId: String): ApiEnvelope<LogEntry> =
        call(HttpMethod.Get, "projects/$projectId/logs/$logId", LogEntry.serializer())

    /**
     * The date is always sent, while logType is left out when null.
     */
    suspend fun findLog(projectId: String, date: String, logType: String?): ApiEnvelope<LogEntry> =
        call(HttpMethod.Get, "projects/$projectId/logs/find", LogEntry.serializer()) {
            parameter("date", date)
            logType?.let { parameter("logType", it) }
        }

    /**
     * Decoded as the LogEntry the server returns.
     */
    suspend fun createLog(projectId: String, request: LogRequest): ApiEnvelope<LogEntry> =
        call(HttpMethod.Post, "projects/$projectId/logs", LogEntry.serializer(), jsonBody(request))

    /**
     * A PUT with the full LogRequest body.
     */
    suspend fun updateLog(projectId: String, logId: String, request: LogRequest): ApiEnvelope<LogEntry> =
        call(HttpMethod.Put, "projects/$projectId/logs/$logId", LogEntry.serializer(), jsonBody(request))

    /** Moves the log to the trash (DELETE projects/{id}/logs/{logId}). */
    suspend fun deleteLog(projectId: String, logId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Delete, "projects/$projectId/logs/$logId")

    /**
     * The list is decoded the same way as getLogs.
     */
    suspend fun listTrash(projectId: String): ApiEnvelope<List<LogEntry>> =
        call(HttpMethod.Get, "projects/$projectId/logs/trash", ListSerializer(LogEntry.serializer()))

    /**
     * A bare JSON string decodes directly through call. Text that is not JSON fails both decodes
     * and leaves parsed null.
     */
    suspend fun continueWriting(projectId: String, request: LogRequest): ApiEnvelope<String> =
        call(HttpMethod.Post, "projects/$projectId/logs/continue", String.serializer(), jsonBody(request))

    /**
     * Read as free-form JSON.
     */
    suspend fun generateContent(projectId: String, request: AiGenerateRequest): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/logs/ai-generate", jsonBody(request))

    /**
     * The same export route as the DOCX form, chosen by the format parameter.
     */
    suspend fun exportLogPdf(projectId: String, logId: String): RawResponse =
        fetchRaw("projects/$projectId/logs/$logId/export") { parameter("format", "pdf") }

    /**
     * The style parameter is left out when null.
     */
    suspend fun exportLogDocx(projectId: String, logId: String, style: String?): RawResponse =
        fetchRaw("projects/$projectId/logs/$logId/export") {
            parameter("format", "docx")
            style?.let { parameter("style", it) }
        }

    /** A POST whose answer is a file (the batch exports): the same single refresh-and-retry as [fetchRaw]. */
    suspend fun downloadFile(path: String, block: HttpRequestBuilder.() -> Unit): RawResponse =
        fetchRaw(path) {
            // Set inside the block, so it replaces the GET that performRequest set before the
            // block ran.
            method = HttpMethod.Post
            // The caller's block runs after the method change, so it can add a body or parameters.
            block()
        }

    /**
     * Decoded as UploadResponse, which accepts either key for the address and the name.
     */
    suspend fun uploadImage(fileName: String, projectId: String, mimeType: String, bytes: ByteArray): ApiEnvelope<UploadResponse> =
        call(HttpMethod.Post, "projects/$projectId/logs/images", UploadResponse.serializer(), fileUploadForm("file", fileName, mimeType, bytes))

    /** A typed voice-log draft: POST projects/{id}/logs/voice with the text. */
    suspend fun postJson(projectId: String, logType: String, logDate: String, transcription: String, userTemplateId: String?): ApiEnvelope<JsonElement> {
        // userTemplateId is left out when null.
        val body = buildJsonObject {
            put("logType", logType)
            put("logDate", logDate)
            put("transcription", transcription)
            userTemplateId?.let { put("userTemplateId", it) }
        }
        return call(HttpMethod.Post, "projects/$projectId/logs/voice", jsonBody(body))
    }

    /** A recorded voice-log draft: the audio goes up as multipart. */
    suspend fun postBytes(
        projectId: String,
        logType: String,
        logDate: String,
        audio: ByteArray,
        fileName: String,
        mimeType: String,
        userTemplateId: String?,
    ): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/logs/voice",
            UploadRequestBuilder(logType, logDate, userTemplateId, audio, mimeType, fileName))

    /**
     * Decoded as AiPolishBulkData.
     */
    suspend fun polishBulk(request: AiPolishBulkRequest): ApiEnvelope<AiPolishBulkData> =
        call(HttpMethod.Post, "ai/polish", AiPolishBulkData.serializer(), jsonBody(request))

    // ── attendance and check-in ──

    suspend fun getWorkers(projectId: String): ApiEnvelope<JsonElement> = call(HttpMethod.Get, "projects/$projectId/workers")

    /**
     * The WorkerRequest is sent as JSON.
     */
    suspend fun createWorker(projectId: String, request: WorkerRequest): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/workers", jsonBody(request))

    /**
     * The worker id is in the path.
     */
    suspend fun updateWorker(projectId: String, workerId: String, request: WorkerRequest): ApiEnvelope<JsonElement> =
        call(HttpMethod.Put, "projects/$projectId/workers/$workerId", jsonBody(request))

    /**
     * Removes a single worker by id.
     */
    suspend fun deleteWorker(projectId: String, workerId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Delete, "projects/$projectId/workers/$workerId")

    /**
     * Without a date the parameter is left out.
     */
    suspend fun getAttendance(projectId: String, date: String?): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "projects/$projectId/attendance") { date?.let { parameter("date", it) } }

    /**
     * Without a month the parameter is left out.
     */
    suspend fun getMonthlyAttendance(projectId: String, month: String?): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "projects/$projectId/attendance/monthly") { month?.let { parameter("month", it) } }

    /**
     * The AttendanceSaveRequest is sent as JSON.
     */
    suspend fun saveAttendance(projectId: String, request: AttendanceSaveRequest): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/attendance", jsonBody(request))

    /**
     * The month is required here and the file arrives as bytes.
     */
    suspend fun exportAttendance(projectId: String, month: String): RawResponse =
        fetchRaw("projects/$projectId/attendance/export") { parameter("month", month) }

    /**
     * The CheckinRequest is sent as JSON.
     */
    suspend fun checkIn(projectId: String, request: CheckinRequest): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/checkins", jsonBody(request))

    /**
     * Without a month the parameter is left out.
     */
    suspend fun getCheckins(projectId: String, month: String?): ApiEnvelope<JsonElement> =
        call(HttpMethod.Get, "projects/$projectId/checkins") { month?.let { parameter("month", it) } }

    /**
     * Removes a single check-in by id.
     */
    suspend fun deleteCheckin(projectId: String, checkinId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Delete, "projects/$projectId/checkins/$checkinId")

    /**
     * The month is required and the export file arrives as bytes.
     */
    suspend fun exportCheckins(projectId: String, month: String): RawResponse =
        fetchRaw("projects/$projectId/checkins/export") { parameter("month", month) }

    // ── AI sessions and files ──

    suspend fun createAiSession(): ApiEnvelope<Map<String, String>> =
        call(HttpMethod.Post, "ai/sessions", MapSerializer(String.serializer(), String.serializer()))

    /**
     * Decoded as a list of ChatSession.
     */
    suspend fun loadAiSessions(): ApiEnvelope<List<ChatSession>> = call(HttpMethod.Get, "ai/sessions", ListSerializer(ChatSession.serializer()))

    /**
     * Decoded as SessionMessages.
     */
    suspend fun loadAiSessionMessages(sessionId: String): ApiEnvelope<SessionMessages> =
        call(HttpMethod.Get, "ai/sessions/$sessionId/messages", SessionMessages.serializer())

    /**
     * transferMethod is left out when null, and packageMode is sent as a JSON boolean.
     */
    suspend fun shareAiSession(sessionId: String, email: String, packageMode: Boolean, transferMethod: String?): ApiEnvelope<JsonElement> {
        val body = buildJsonObject {
            put("email", email)
            put("packageMode", packageMode)
            transferMethod?.let { put("transferMethod", it) }
        }
        return call(HttpMethod.Post, "ai/sessions/$sessionId/share", jsonBody(body))
    }

    /**
     * The file goes in the "file" part with the given content type.
     */
    suspend fun uploadAiFile(fileData: ByteArray, fileName: String, contentType: String): ApiEnvelope<HistoryFile> =
        call(HttpMethod.Post, "ai/files", HistoryFile.serializer(), fileUploadForm("file", fileName, contentType, fileData))

    /**
     * includeAll goes out as the text "true" or "false".
     */
    suspend fun loadAiHistory(sessionId: String, includeAll: Boolean): ApiEnvelope<List<HistoryFile>> =
        call(HttpMethod.Get, "ai/history", ListSerializer(HistoryFile.serializer())) {
            parameter("sessionId", sessionId)
            parameter("all", includeAll)
        }

    /**
     * path is a query parameter naming the file, not part of the URL path.
     */
    suspend fun deleteAiHistoryFile(path: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Delete, "ai/history/file") { parameter("path", path) }

    /**
     * The list is serialized as a JSON array under "paths".
     */
    suspend fun restoreAiHistoryFiles(paths: List<String>): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "ai/history/restore", jsonBody(mapOf("paths" to paths)))

    /**
     * Decoded as a TrashResult page.
     */
    suspend fun permanentlyDeleteAiHistory(sessionId: String, includeAll: Boolean): ApiEnvelope<TrashResult> {
        val body = buildJsonObject {
            put("sessionId", sessionId)
            put("all", includeAll)
        }
        return call(HttpMethod.Post, "ai/history/permanent-delete", TrashResult.serializer(), jsonBody(body))
    }

    /**
     * A bare body that is not a JSON object fails the first decode, and the envelope decode is
     * tried next.
     */
    suspend fun exportReviewedAiFile(filePath: String): ApiEnvelope<JsonObject> =
        call(HttpMethod.Post, "ai/files/export-reviewed", JsonObject.serializer(), jsonBody(mapOf("filePath" to filePath)))

    /** Raw bytes posted as the body (speech to text). */
    suspend fun postBytes(path: String, mimeType: String, bytes: ByteArray): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, path) {
            // A malformed mimeType makes parse throw inside performRequest's block, so sendRequest
            // catches it, writes a status-0 entry and rethrows.
            contentType(ContentType.parse(mimeType))
            // The bytes are sent as the raw request body without multipart wrapping.
            setBody(bytes)
        }

    // ── projects ──

    suspend fun loadProjects(): ApiEnvelope<List<Project>> =
        call(HttpMethod.Get, "projects", ListSerializer(Project.serializer()))

    /**
     * The payload goes through toJsonElement, and the created Project is decoded.
     */
    suspend fun createProject(payload: Map<String, Any?>): ApiEnvelope<Project> =
        call(HttpMethod.Post, "projects", Project.serializer(), jsonBody(toJsonElement(payload)))

    /** The project by id (GET projects/{id}). */
    suspend fun refreshSession(projectId: String): ApiEnvelope<Project> =
        call(HttpMethod.Get, "projects/$projectId", Project.serializer())

    /**
     * A PUT that updates the project and decodes the result.
     */
    suspend fun fetchProjectState(projectId: String, payload: Map<String, Any?>): ApiEnvelope<Project> =
        call(HttpMethod.Put, "projects/$projectId", Project.serializer(), jsonBody(toJsonElement(payload)))

    /**
     * Removes the project with a DELETE.
     */
    suspend fun deleteProject(projectId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Delete, "projects/$projectId")

    /**
     * Decoded as OverviewStats.
     */
    suspend fun fetchOverviewStats(projectId: String): ApiEnvelope<OverviewStats> =
        call(HttpMethod.Get, "projects/$projectId/overview-stats", OverviewStats.serializer())

    /**
     * Decoded as a list of MemberActivityItem.
     */
    suspend fun fetchMemberActivity(projectId: String): ApiEnvelope<List<MemberActivityItem>> =
        call(HttpMethod.Get, "projects/$projectId/member-activity", ListSerializer(MemberActivityItem.serializer()))

    // ── members and leaving ──

    suspend fun fetchMembers(projectId: String): ApiEnvelope<List<Member>> =
        call(HttpMethod.Get, "projects/$projectId/members", ListSerializer(Member.serializer()))

    /**
     * Invites by email; inviteMember2 uses the same route keyed by username.
     */
    suspend fun inviteMember(projectId: String, email: String, role: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/members/invite", jsonBody(mapOf("email" to email, "role" to role)))

    /**
     * Same route as inviteMember, with "username" in place of "email".
     */
    suspend fun inviteMember2(projectId: String, username: String, role: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/members/invite", jsonBody(mapOf("username" to username, "role" to role)))

    /** Removes a member (DELETE projects/{id}/members/{memberId}). */
    suspend fun fetchMemberState(projectId: String, memberId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Delete, "projects/$projectId/members/$memberId")

    /**
     * The new role is sent in the body.
     */
    suspend fun fetchMemberRole(projectId: String, memberId: String, role: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Put, "projects/$projectId/members/$memberId/role", jsonBody(mapOf("role" to role)))

    /**
     * The mode and the SMS code are both sent as strings.
     */
    suspend fun leaveProject(projectId: String, mode: String, smsCode: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/leave", jsonBody(mapOf("mode" to mode, "smsCode" to smsCode)))

    /**
     * A POST with no body.
     */
    suspend fun cancelLeave(projectId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/leave/cancel")

    // ── creator transfer ──

    suspend fun requestCreatorTransfer(projectId: String, toUserId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/creator-transfer", jsonBody(mapOf("toUserId" to toUserId)))

    /**
     * Decoded as CreatorTransferPending.
     */
    suspend fun fetchPendingTransfer(projectId: String): ApiEnvelope<CreatorTransferPending> =
        call(HttpMethod.Get, "projects/$projectId/creator-transfer/pending", CreatorTransferPending.serializer())

    /**
     * Cancels by project, not by transfer id.
     */
    suspend fun cancelTransfer(projectId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/creator-transfer/cancel")

    /**
     * Accepts by transfer id under projects/creator-transfers.
     */
    suspend fun acceptTransfer(transferId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/creator-transfers/$transferId/accept")

    /**
     * The reject counterpart of acceptTransfer.
     */
    suspend fun rejectCreatorTransfer(transferId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/creator-transfers/$transferId/reject")

    // ── invites ──

    suspend fun fetchInvites(): ApiEnvelope<List<PendingInvite>> =
        call(HttpMethod.Get, "projects/invites/pending", ListSerializer(PendingInvite.serializer()))

    /**
     * A POST with no body.
     */
    suspend fun acceptInvite(inviteId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/invites/$inviteId/accept")

    /**
     * The reject counterpart of acceptInvite.
     */
    suspend fun rejectInvite(inviteId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/invites/$inviteId/reject")

    /** Accepts an invite that is not a direct project invite (POST invites/{id}/accept). */
    suspend fun acceptInviteById(inviteId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "invites/$inviteId/accept")

    /**
     * The reject counterpart of acceptInviteById.
     */
    suspend fun rejectInviteById(inviteId: String): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "invites/$inviteId/reject")

    // ── watermarks ──

    suspend fun loadWatermark(projectId: String): ApiEnvelope<ProjectWatermark> =
        call(HttpMethod.Get, "projects/$projectId/watermarks/default", ProjectWatermark.serializer())

    /** Creates a project watermark (POST projects/{id}/watermarks). */
    suspend fun loadWatermarks(projectId: String, request: ProjectWatermarkCreateRequest): ApiEnvelope<ProjectWatermark> =
        call(HttpMethod.Post, "projects/$projectId/watermarks", ProjectWatermark.serializer(), jsonBody(request))

    /**
     * Sent as a PATCH; the enabled argument goes out under the key "isDefault".
     */
    suspend fun updateWatermark(projectId: String, watermarkId: String, config: ProjectWatermarkConfig, enabled: Boolean): ApiEnvelope<ProjectWatermark> {
        val body = buildJsonObject {
            // The config is encoded with this class's json so it can be nested inside the built
            // object.
            put("config", json.encodeToJsonElement(ProjectWatermarkConfig.serializer(), config))
            put("isDefault", enabled)
        }
        return call(HttpMethod.Patch, "projects/$projectId/watermarks/$watermarkId", ProjectWatermark.serializer(), jsonBody(body))
    }

    /**
     * Decoded as ProjectPersonalWatermark.
     */
    suspend fun fetchWatermark(projectId: String): ApiEnvelope<ProjectPersonalWatermark> =
        call(HttpMethod.Get, "projects/$projectId/watermarks/mine", ProjectPersonalWatermark.serializer())

    /**
     * A PUT with the upsert request.
     */
    suspend fun savePersonalWatermark(projectId: String, request: ProjectPersonalWatermarkUpsertRequest): ApiEnvelope<ProjectPersonalWatermark> =
        call(HttpMethod.Put, "projects/$projectId/watermarks/mine", ProjectPersonalWatermark.serializer(), jsonBody(request))

    /** Personal watermark logo upload (multipart, POST projects/{id}/watermarks/mine/logo). */
    suspend fun uploadLogo(projectId: String, logoField: String, fileName: String, bytes: ByteArray): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/watermarks/mine/logo", fileUploadForm(logoField, fileName, "image/*", bytes))

    /** Project logo upload (multipart, POST projects/{id}/logo). */
    suspend fun loadLogo(projectId: String, logoField: String, fileName: String, bytes: ByteArray): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/logo", fileUploadForm(logoField, fileName, "image/*", bytes))

    /**
     * This six-argument overload uploads a logo; the two-argument one below downloads the logo
     * image.
     */
    suspend fun fetchWatermarkLogo(
        projectId: String,
        watermarkId: String,
        logoField: String,
        fileName: String,
        mimeType: String,
        bytes: ByteArray,
    ): ApiEnvelope<JsonElement> =
        call(HttpMethod.Post, "projects/$projectId/watermarks/$watermarkId/logo", fileUploadForm(logoField, fileName, mimeType, bytes))

    /**
     * A GET through fetchRaw, so the image arrives as bytes.
     */
    suspend fun fetchLogo(projectId: String): RawResponse = fetchRaw("projects/$projectId/watermarks/mine/logo-image") {}

    /**
     * The logo image of a given watermark, as bytes.
     */
    suspend fun fetchWatermarkLogo(projectId: String, watermarkId: String): RawResponse =
        fetchRaw("projects/$projectId/watermarks/$watermarkId/logo-image") {}

    /**
     * Matches string values only. For example, {"smsCode":"1234"} becomes {"smsCode":"***"} in a
     * summary.
     */
    companion object {
        /** A JSON string field whose value must not reach a log; group 1 is the key. */
        private val sensitiveFieldPattern =
            Regex("\"(password|oldPassword|newPassword|accessToken|refreshToken|token|code|smsCode)\"\\s*:\\s*\"[^\"]*\"")
    }
}
