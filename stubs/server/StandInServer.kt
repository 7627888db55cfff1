// Stand-in for the app's backend (https://app.example/api) and its web host (https://worksite.example): an HTTP server on 127.0.0.1 with in-memory state.
package server

import com.google.gson.GsonBuilder
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonNull
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.time.Instant
import java.time.LocalDate
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * The API lives under `/api` (base URL [baseUrl]); the pages the WebViews load live at the origin ([webBase]).
 * Methods marked "test-only" are for tests in the same JVM; no HTTP route reaches them.
 */
class StandInServer(port: Int = 0) {
    private val http: HttpServer = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
    private val executor: ExecutorService = Executors.newCachedThreadPool { Thread(it, "stand-in-server").apply { isDaemon = true } }
    internal val store = Store()
    internal val routes = mutableListOf<Route>()

    val port: Int get() = http.address.port
    val webBase: String get() = "http://127.0.0.1:$port"
    val baseUrl: String get() = "$webBase/api"

    init {
        authRoutes()
        projectRoutes()
        logRoutes()
        workRoutes()
        aiRoutes()
        accountRoutes()
        http.createContext("/") { exchange -> handle(exchange) }
        http.executor = executor
    }

    fun start(): StandInServer = apply { http.start() }

    fun stop() {
        http.stop(0)
        executor.shutdownNow()
    }

    // ---- test-only calls ----

    /** Test-only switch: whether `ai/v2/status` reports the v2 assistant as enabled. */
    @Volatile
    var aiV2Enabled: Boolean = true

    /** Test-only: the 6-character referral code of [phoneOrUserId] as staff (made on first call). */
    fun referralCode(phoneOrUserId: String): String = synchronized(store) {
        val staffId = store.userByPhone(phoneOrUserId)?.s("id") ?: phoneOrUserId
        store.table("referralCodes").values.firstOrNull { it.s("userId") == staffId }?.s("code")
            ?: store.token().take(6).uppercase().also { store.table("referralCodes")[it] = obj("code" to it, "userId" to staffId) }
    }

    /** Test-only: the last SMS code sent to [phone], or null if none was sent. */
    fun smsCode(phone: String): String? = synchronized(store) { store.smsCodes[phone] }

    /** Test-only: the text of the captcha [captchaId], or null. */
    fun captchaCode(captchaId: String): String? = synchronized(store) { store.captchas[captchaId] }

    /** Test-only: creates an account (optionally with a password) and returns its user id. */
    fun createUser(phone: String, password: String? = null, username: String? = null): String =
        synchronized(store) { store.createUser(phone, username).also { id -> password?.let { store.passwords[id] = it } } }

    /** Test-only: makes the account of [phoneOrUserId] a paid premium member. */
    fun markPaid(phoneOrUserId: String) = synchronized(store) {
        store.paid += store.userByPhone(phoneOrUserId)?.s("id") ?: phoneOrUserId
    }

    /** Test-only: drops every access token, so the next call answers 401 and the app must refresh. */
    fun expireAccessTokens() = synchronized(store) { store.accessTokens.clear() }

    /** Test-only: ends every session of [phoneOrUserId] as if logged in elsewhere (401 with LOGIN_KICKED). */
    fun kick(phoneOrUserId: String) = synchronized(store) {
        store.kickSessions(store.userByPhone(phoneOrUserId)?.s("id") ?: phoneOrUserId)
    }

    /** Test-only: adds a broadcast (announcement) for every user; returns its id. */
    fun broadcast(title: String, body: String): String = synchronized(store) {
        store.id("b").also { id ->
            store.table("broadcasts")[id] = obj("id" to id, "title" to title, "body" to body, "target" to "all", "createdAt" to now())
        }
    }

    /** Test-only: adds a notification to the inbox of [phoneOrUserId]; returns its id. */
    fun notify(phoneOrUserId: String, title: String, body: String, category: String = "system"): String = synchronized(store) {
        store.notify(store.userByPhone(phoneOrUserId)?.s("id") ?: phoneOrUserId, title, body, category)
    }

    /** Test-only: publishes [version] as the latest app release with its notes; [force] makes it a forced update. */
    fun publishAppVersion(version: String, notes: String, force: Boolean = false) = synchronized(store) {
        store.table("appReleases")["latest"] = obj("latestVersion" to version, "releaseNotes" to notes, "force" to force)
    }

    /** Test-only: opens a promo campaign of [days] free days that each user may claim once. */
    fun openPromoTrial(days: Int = 30) = synchronized(store) {
        store.table("promoCampaigns")["current"] = obj("campaignCode" to "opening_${days}d", "days" to days)
    }

    /** Requests that matched no route (method and path), newest last. */
    val unknownRequests: List<String> get() = synchronized(store) { store.unknown.toList() }

    // ---- routing ----

    internal fun on(methods: String, pattern: String, auth: Boolean = true, handler: Call.() -> Reply) {
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex("^" + pattern.split('/').joinToString("/") { part ->
            if (part.startsWith("{")) "([^/]+)" else Regex.escape(part)
        } + "$")
        routes += Route(methods.split('|').toSet(), regex, names, auth, handler)
    }

    private fun handle(exchange: HttpExchange) {
        val reply = try {
            val body = exchange.requestBody.readBytes()
            synchronized(store) { dispatch(exchange, body) }
        } catch (e: Exception) {
            System.err.println("[stand-in] ${exchange.requestMethod} ${exchange.requestURI}: $e")
            fail(500, e.message ?: "服务器错误")
        }
        exchange.responseHeaders.add("Content-Type", reply.contentType)
        reply.headers.forEach { (key, value) -> exchange.responseHeaders.add(key, value) }
        exchange.sendResponseHeaders(reply.status, if (reply.bytes.isEmpty()) -1 else reply.bytes.size.toLong())
        if (reply.bytes.isNotEmpty()) exchange.responseBody.use { it.write(reply.bytes) }
        exchange.close()
    }

    private fun dispatch(exchange: HttpExchange, body: ByteArray): Reply {
        val method = exchange.requestMethod.uppercase()
        val rawPath = exchange.requestURI.rawPath
        val query = parseQuery(exchange.requestURI.rawQuery)
        if (!rawPath.startsWith("/api/")) return webPage(rawPath, query) ?: notFound(method, rawPath)
        val path = rawPath.removePrefix("/api/").trimEnd('/')
        val segments = path.split('/').map { URLDecoder.decode(it, Charsets.UTF_8) }
        val decoded = segments.joinToString("/") { it.replace("/", "%2F") }
        // The most literal route wins: projects/{pid}/logs/trash before projects/{pid}/logs/{lid}.
        val matches = routes.mapNotNull { route -> route.regex.find(decoded)?.let { route to it } }
        if (matches.isEmpty()) return notFound(method, rawPath)
        val (route, match) = matches.filter { method in it.first.methods }.minByOrNull { it.first.names.size }
            ?: return fail(405, "方法不支持", "METHOD_NOT_ALLOWED")
        val params = route.names.zip(match.groupValues.drop(1)).toMap()
        val call = Call(this, exchange, method, params, query, body)
        if (route.auth) {
            val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
                ?.takeIf { it.isNotEmpty() } ?: query["token"]
            store.kicked[token]?.let { return fail(401, "账号已在其他设备登录，请重新登录", "LOGIN_KICKED") }
            call.userId = store.accessTokens[token]?.takeIf { it in store.users }
                ?: return fail(401, "登录已过期，请重新登录", "TOKEN_EXPIRED")
        }
        return route.handler(call)
    }

    private fun notFound(method: String, path: String): Reply {
        store.unknown += "$method $path"
        System.err.println("[stand-in] no route: $method $path")
        return fail(404, "接口不存在", "NOT_FOUND")
    }

    /** The pages the app's WebViews load from the web host. */
    private fun webPage(path: String, query: Map<String, String>): Reply? = when (path.trimEnd('/')) {
        "", "/app/sgo" -> html(
            "施工现场",
            "<h1>施工现场</h1><p id=\"platform\">platform: ${escapeHtml(query["platform"] ?: "web")}</p>" +
                "<p id=\"session\"></p><script>var t=new URLSearchParams(location.hash.slice(1)).get('token');" +
                "document.getElementById('session').textContent=t?'已登录':'未登录';</script>"
        )
        else -> null
    }
}

internal class Route(val methods: Set<String>, val regex: Regex, val names: List<String>, val auth: Boolean, val handler: Call.() -> Reply)

internal class Reply(val status: Int, val contentType: String, val bytes: ByteArray, val headers: Map<String, String> = emptyMap())

internal class Part(val name: String, val fileName: String?, val contentType: String?, val bytes: ByteArray) {
    val text: String get() = bytes.toString(Charsets.UTF_8)
}

/** One request: its path parameters, query, body (JSON, multipart or raw) and the signed-in user. */
internal class Call(
    val server: StandInServer,
    val exchange: HttpExchange,
    val method: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val body: ByteArray
) {
    var userId: String = ""
    val store: Store get() = server.store
    val user: JsonObject get() = store.users.getValue(userId)
    val paid: Boolean get() = userId in store.paid
    val contentType: String get() = exchange.requestHeaders.getFirst("Content-Type") ?: ""

    val jsonElement: JsonElement by lazy {
        if (contentType.startsWith("multipart/")) JsonNull.INSTANCE
        else runCatching { JsonParser.parseString(body.toString(Charsets.UTF_8)) }.getOrNull() ?: JsonNull.INSTANCE
    }
    val json: JsonObject by lazy { jsonElement.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject() }
    val parts: Map<String, Part> by lazy { parseMultipart(contentType, body).associateBy { it.name } }

    fun param(name: String): String = params.getValue(name)

    /** A field from the JSON body, a multipart text part or the query, in that order. */
    fun str(name: String): String? = json.s(name) ?: parts[name]?.takeIf { it.fileName == null }?.text ?: query[name]

    fun bool(name: String): Boolean? = str(name)?.toBooleanStrictOrNull()

    /** The one file part of a single-file upload, whatever its name. */
    fun filePart(vararg names: String): Part? =
        names.firstNotNullOfOrNull { parts[it] } ?: parts.values.firstOrNull { it.fileName != null }

    /** ids from `{ids:[...]}`, a bare JSON array, or a comma-separated text body. */
    fun ids(): List<String> {
        val array = json.get("ids")?.takeIf { it.isJsonArray }?.asJsonArray ?: jsonElement.takeIf { it.isJsonArray }?.asJsonArray
        if (array != null) return array.map { it.asString }
        val text = jsonElement.takeIf { it.isJsonPrimitive }?.asString ?: json.s("ids")
            ?: body.toString(Charsets.UTF_8).takeIf { jsonElement.isJsonNull && !contentType.startsWith("multipart/") }.orEmpty()
        return text.split(',').map { it.trim() }.filter { it.isNotEmpty() }
    }

    fun fileUrl(file: StoredFile): String = "${server.baseUrl}/files/${file.id}/${percentEncode(file.name)}"
}

// ---- envelope and replies ----

internal val gson = GsonBuilder().disableHtmlEscaping().create()

internal fun ok(data: Any? = null, vararg extra: Pair<String, Any?>): Reply =
    jsonReply(200, obj("success" to true, "data" to data, *extra))

internal fun fail(status: Int, error: String, code: String? = null, vararg extra: Pair<String, Any?>): Reply =
    jsonReply(status, obj("success" to false, "error" to error, "message" to error, "code" to code, *extra))

/** A paid feature asked for by a free user. */
internal fun memberRequired(what: String = "该功能是高级会员功能"): Reply =
    fail(402, what, "MEMBER_REQUIRED", "needUpgrade" to true)

internal fun jsonReply(status: Int, body: JsonElement): Reply =
    Reply(status, "application/json; charset=utf-8", gson.toJson(body).toByteArray())

internal fun bytesReply(contentType: String, bytes: ByteArray, fileName: String? = null): Reply =
    Reply(200, contentType, bytes, fileName?.let { mapOf("Content-Disposition" to "attachment; filename=\"${percentEncode(it)}\"") } ?: emptyMap())

internal fun html(title: String, bodyHtml: String): Reply = Reply(
    200, "text/html; charset=utf-8",
    "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>${escapeHtml(title)}</title></head><body>$bodyHtml</body></html>".toByteArray()
)

// ---- JSON helpers ----

internal fun json(value: Any?): JsonElement = when (value) {
    null -> JsonNull.INSTANCE
    is JsonElement -> value
    else -> gson.toJsonTree(value)
}

internal fun obj(vararg pairs: Pair<String, Any?>): JsonObject =
    JsonObject().apply { pairs.forEach { (key, value) -> if (value != null) add(key, json(value)) } }

internal fun JsonObject.s(key: String): String? = get(key)?.takeUnless { it.isJsonNull }?.let {
    if (it.isJsonPrimitive) it.asString else it.toString()
}

internal fun JsonObject.b(key: String): Boolean = get(key)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive?.let {
    if (it.isBoolean) it.asBoolean else it.asString == "true"
} ?: false

internal fun JsonObject.i(key: String): Int = intOrNull(key) ?: 0

internal fun JsonObject.intOrNull(key: String): Int? = get(key)?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull()?.toInt()

/** Copies every field of [source] but [skip] into this object. */
internal fun JsonObject.merge(source: JsonObject, vararg skip: String): JsonObject = apply {
    source.entrySet().forEach { (key, value) -> if (key !in skip) add(key, value) }
}

internal fun JsonObject.copy(): JsonObject = deepCopy()

internal fun jsonArray(items: Iterable<Any?>): JsonArray = JsonArray().apply { items.forEach { add(json(it)) } }

internal fun now(): String = Instant.now().toString()
internal fun today(): String = LocalDate.now().toString()
/** A time the app shows as it comes (the log bin's 删除于, the AI document's 生成于, a photo's time): local, to the second. */
internal fun shownTime(millis: Long = System.currentTimeMillis()): String =
    java.text.SimpleDateFormat("yyyy-MM-dd HH:mm:ss", java.util.Locale.US).format(java.util.Date(millis))

internal fun escapeHtml(text: String): String =
    text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

internal fun percentEncode(text: String): String = java.net.URLEncoder.encode(text, Charsets.UTF_8).replace("+", "%20")

private fun parseQuery(raw: String?): Map<String, String> = raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
    val key = it.substringBefore('=')
    URLDecoder.decode(key, Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
}

/** multipart/form-data; a part may carry two Content-Disposition headers (or one joined with a comma), the file name is read from either. */
internal fun parseMultipart(contentType: String, body: ByteArray): List<Part> {
    val boundary = Regex("boundary=\"?([^\";]+)\"?").find(contentType)?.groupValues?.get(1) ?: return emptyList()
    val text = String(body, Charsets.ISO_8859_1)
    return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { chunk ->
        val headerEnd = chunk.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
        val headers = chunk.substring(0, headerEnd).trim().lines()
        val content = chunk.substring(headerEnd + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1)
        fun header(name: String) = headers.filter { it.startsWith("$name:", ignoreCase = true) }.map { it.substringAfter(':') }
        val dispositions = header("Content-Disposition").joinToString(";")
        fun attribute(key: String) = Regex("(?:^|[;,\\s])$key=(\"([^\"]*)\"|[^;,]+)").find(dispositions)?.let {
            it.groupValues[2].ifEmpty { it.groupValues[1].trim() }
        }
        val name = attribute("name") ?: return@mapNotNull null
        val fileName = attribute("filename")?.let { String(it.toByteArray(Charsets.ISO_8859_1), Charsets.UTF_8) }
        Part(name, fileName, header("Content-Type").firstOrNull()?.trim(), content)
    }
}

/** Starts the stand-in alone: `java ... server.StandInServerKt [port]` (default 8787). */
fun main(args: Array<String>) {
    val server = StandInServer(args.firstOrNull()?.toInt() ?: 8787).start()
    println("API base: ${server.baseUrl}")
    println("Web base: ${server.webBase}")
    println("Set -Dzhuj.api.base=${server.baseUrl} -Dzhuj.web.base=${server.webBase} (or ZHUJ_API_BASE / ZHUJ_WEB_BASE)")
}
