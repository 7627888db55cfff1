// Stand-in for the backend's database: the in-memory state of the local server (accounts, sessions, records, files).
package server

import com.google.gson.JsonObject
import java.security.SecureRandom

internal class StoredFile(val id: String, val name: String, val contentType: String, val bytes: ByteArray, val ownerId: String)

internal class Store {
    private val random = SecureRandom()
    private var sequence = 0

    val users = LinkedHashMap<String, JsonObject>()
    val passwords = HashMap<String, String>()
    val smsCodes = HashMap<String, String>()
    val smsAttempts = HashMap<String, Int>()
    val smsLockedUntil = HashMap<String, Long>()
    val captchas = HashMap<String, String>()
    val accessTokens = HashMap<String, String>()
    val refreshTokens = HashMap<String, String>()
    val kicked = HashMap<String?, String>()
    val paid = HashSet<String>()
    val usage = HashMap<String, Int>()
    val files = LinkedHashMap<String, StoredFile>()
    val unknown = mutableListOf<String>()
    private val tables = HashMap<String, LinkedHashMap<String, JsonObject>>()

    fun id(prefix: String): String = "$prefix${++sequence}"

    fun digits(count: Int): String = (1..count).joinToString("") { random.nextInt(10).toString() }

    fun token(): String = (1..32).joinToString("") { "%02x".format(random.nextInt(256)) }

    /** A named collection of records, kept in insertion order. */
    fun table(name: String): LinkedHashMap<String, JsonObject> = tables.getOrPut(name) { LinkedHashMap() }

    fun userByPhone(phone: String?): JsonObject? = users.values.firstOrNull { phone != null && it.s("phone") == phone }

    fun userByAccount(account: String?): JsonObject? = users.values.firstOrNull {
        account != null && (it.s("username") == account || it.s("phone") == account || it.s("id") == account)
    }

    fun createUser(phone: String?, username: String? = null, displayName: String? = null): String {
        val id = id("u")
        users[id] = obj(
            "id" to id, "username" to (username ?: "user$id"), "phone" to phone,
            "displayName" to (displayName ?: phone?.let { "用户" + it.takeLast(4) } ?: "用户$id"),
            "role" to "user", "aiGuideDismissed" to false, "createdAt" to now()
        )
        return id
    }

    /** Issues a fresh token pair. A new login ends the user's earlier sessions (they answer LOGIN_KICKED). */
    fun issueTokens(userId: String, endOtherSessions: Boolean): JsonObject {
        if (endOtherSessions) kickSessions(userId)
        val access = token()
        val refresh = token()
        accessTokens[access] = userId
        refreshTokens[refresh] = userId
        return obj("accessToken" to access, "refreshToken" to refresh)
    }

    fun kickSessions(userId: String) {
        accessTokens.filterValues { it == userId }.keys.forEach { kicked[it] = userId; accessTokens.remove(it) }
        refreshTokens.values.removeAll { it == userId }
    }

    fun loginResponse(userId: String, vararg extra: Pair<String, Any?>, endOtherSessions: Boolean = true): JsonObject =
        obj("user" to publicUser(userId), "tokens" to issueTokens(userId, endOtherSessions), *extra)

    fun publicUser(userId: String): JsonObject = users.getValue(userId).copy().apply {
        add("deleteVerifyMethods", jsonArray(listOfNotNull(s("phone")?.let { "sms" }, "password".takeIf { userId in passwords })))
    }

    fun displayName(userId: String): String = users[userId]?.let { it.s("displayName") ?: it.s("username") } ?: ""

    /** Sends a new 6-digit code for [phone]; the stand-in's SMS gateway is its console. */
    fun sendSms(phone: String): String = digits(6).also {
        smsCodes[phone] = it
        smsAttempts.remove(phone)
        println("[stand-in] SMS code for $phone: $it")
    }

    /**
     * Checks and uses up the code sent to [phone]. Five wrong codes lock the phone for ten minutes.
     * Returns null when the code is right, else the error reply.
     */
    fun checkSms(phone: String, code: String?): Reply? {
        val lockedUntil = smsLockedUntil[phone] ?: 0L
        val nowMs = System.currentTimeMillis()
        if (lockedUntil > nowMs) {
            return fail(
                429, "验证码错误次数过多，请稍后再试", "SMS_LOCKED", "locked" to true, "registerSmsLocked" to true,
                "lockRemainingMs" to lockedUntil - nowMs, "lockExpiresAt" to java.time.Instant.ofEpochMilli(lockedUntil).toString()
            )
        }
        val expected = smsCodes[phone]
        if (expected != null && code?.trim() == expected) {
            smsCodes.remove(phone)
            smsAttempts.remove(phone)
            return null
        }
        val attempts = (smsAttempts[phone] ?: 0) + 1
        smsAttempts[phone] = attempts
        val remaining = 5 - attempts
        if (remaining <= 0) {
            smsLockedUntil[phone] = nowMs + 10 * 60_000
            smsCodes.remove(phone)
            return checkSms(phone, null)
        }
        return fail(
            400, if (expected == null) "请先获取验证码" else "验证码错误", "SMS_CODE_INVALID",
            "smsRemaining" to remaining, "registerSmsRemaining" to remaining
        )
    }

    fun isMember(userId: String, projectId: String): Boolean =
        table("members").values.any { it.s("projectId") == projectId && it.s("userId") == userId && it.s("status") == "active" }

    fun memberRole(userId: String, projectId: String): String? =
        table("members").values.firstOrNull { it.s("projectId") == projectId && it.s("userId") == userId && it.s("status") == "active" }?.s("role")

    fun addMember(projectId: String, userId: String, role: String): JsonObject {
        val id = id("m")
        return obj("id" to id, "projectId" to projectId, "userId" to userId, "role" to role, "status" to "active", "joinedAt" to now())
            .also { table("members")[id] = it }
    }

    fun notify(userId: String, title: String, body: String, category: String, sessionId: String? = null): String = id("n").also { id ->
        table("notifications")[id] = obj(
            "id" to id, "userId" to userId, "title" to title, "body" to body, "category" to category,
            "created_at" to now(), "is_read" to false, "sessionId" to sessionId
        )
    }

    fun saveFile(name: String, contentType: String, bytes: ByteArray, ownerId: String): StoredFile =
        StoredFile("f" + token().take(20), name, contentType, bytes, ownerId).also { files[it.id] = it }

    /** Counts one use of a metered AI feature; false when the month's quota is used up. */
    fun useQuota(userId: String, kind: String): Boolean {
        val key = "$userId:$kind:${java.time.YearMonth.now()}"
        val used = usage[key] ?: 0
        if (used >= quotaLimit(userId, kind)) return false
        usage[key] = used + 1
        return true
    }

    fun quotaUsed(userId: String, kind: String): Int = usage["$userId:$kind:${java.time.YearMonth.now()}"] ?: 0

    fun quotaLimit(userId: String, kind: String): Int = when (kind) {
        "generate" -> if (userId in paid) 300 else 3
        "chat" -> if (userId in paid) 1000 else 20
        else -> if (userId in paid) 300 else 0
    }
}
