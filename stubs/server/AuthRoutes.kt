// Stand-in for the backend's account routes: captcha, SMS codes, logins, token refresh, profile changes, app settings.
package server

import com.google.gson.JsonObject

internal fun StandInServer.authRoutes() {
    on("GET", "auth/captcha", auth = false) {
        val id = store.id("c")
        val text = store.digits(4)
        store.captchas[id] = text
        val glyphs = text.mapIndexed { index, c -> "<text x=\"${12 + index * 22}\" y=\"30\" transform=\"rotate(${(index * 7) % 15 - 7} ${18 + index * 22} 24)\">$c</text>" }
        ok(obj("sessionId" to id, "svg" to "<svg xmlns=\"http://www.w3.org/2000/svg\" width=\"100\" height=\"40\" font-size=\"24\">${glyphs.joinToString("")}</svg>"))
    }

    on("POST", "auth/send-sms", auth = false) {
        val phone = str("phone")?.trim().orEmpty()
        if (phone.isEmpty()) return@on fail(400, "请输入手机号", "PHONE_REQUIRED")
        val purpose = str("purpose")
        if (purpose == "reset-password" && store.userByPhone(phone) == null) return@on fail(400, "该手机号未注册", "PHONE_NOT_FOUND")
        store.sendSms(phone)
        ok(obj())
    }

    // Password login. A correct password with a phone on the account asks for an SMS second factor.
    on("POST", "auth/login", auth = false) {
        val captchaId = str("captchaId")?.takeIf { it.isNotBlank() }
        if (captchaId != null) {
            val expected = store.captchas.remove(captchaId)
            val given = str("captchaCode") ?: str("authCode")
            if (expected == null || !expected.equals(given?.trim(), ignoreCase = true)) return@on fail(400, "图形验证码错误", "CAPTCHA_INVALID")
        }
        val account = str("username") ?: str("phone") ?: str("email")
        val user = store.userByAccount(account?.trim())
        val userId = user?.s("id")
        if (userId == null || store.passwords[userId] == null || store.passwords[userId] != str("password")) {
            return@on fail(400, "账号或密码错误", "INVALID_CREDENTIALS")
        }
        val phone = user.s("phone")
        if (phone == null) return@on ok(store.loginResponse(userId), "noPhone" to true)
        fail(200, "需要短信验证", "REQUIRE_SMS", "requireSms" to true, "userId" to userId, "phone" to maskPhone(phone), "noPhone" to false)
    }

    on("POST", "auth/login/sms/send", auth = false) {
        val phone = store.users[str("userId")]?.s("phone") ?: return@on fail(400, "账号不存在", "USER_NOT_FOUND")
        store.sendSms(phone)
        ok(obj("phone" to maskPhone(phone)))
    }

    on("POST", "auth/login/sms/verify", auth = false) {
        val userId = str("userId")
        val phone = store.users[userId]?.s("phone") ?: return@on fail(400, "账号不存在", "USER_NOT_FOUND")
        store.checkSms(phone, str("code")) ?: ok(store.loginResponse(userId!!))
    }

    // SMS login; an unknown phone gets a new account.
    on("POST", "auth/login/sms", auth = false) {
        val phone = str("phone")?.trim().orEmpty()
        store.checkSms(phone, str("code"))?.let { return@on it }
        val existing = store.userByPhone(phone)
        val userId = existing?.s("id") ?: store.createUser(phone)
        ok(restoreIfDeleted(userId))
    }

    on("POST", "auth/register", auth = false) {
        val phone = str("phone")?.trim().orEmpty()
        if (store.userByPhone(phone) != null) return@on fail(400, "该手机号已注册", "PHONE_TAKEN")
        val username = str("username")?.trim()?.takeIf { it.isNotEmpty() }
        if (username != null && store.userByAccount(username) != null) return@on fail(400, "用户名已被占用", "USERNAME_TAKEN")
        store.checkSms(phone, str("code"))?.let { return@on it }
        val userId = store.createUser(phone, username, str("displayName")?.trim()?.takeIf { it.isNotEmpty() })
        username?.let { store.users.getValue(userId).addProperty("usernameSetAt", now()) }
        ok(store.loginResponse(userId))
    }

    // Social logins: the platform's code stands for the platform account. A new account has no phone yet.
    for ((platform, field) in listOf("wechat" to "code", "apple" to "identityToken", "huawei" to "authorizationCode")) {
        on("POST", "auth/login/$platform", auth = false) {
            val code = str(field)?.trim().orEmpty()
            if (code.isEmpty()) {
                return@on if (platform == "huawei") fail(400, "华为授权码无效", "HUAWEI_CODE_INVALID") else fail(400, "授权失败", "AUTH_CODE_INVALID")
            }
            val key = "${platform}Id"
            val userId = store.users.values.firstOrNull { it.s(key) == code }?.s("id")
                ?: store.createUser(null, displayName = str("fullName")).also { store.users.getValue(it).addProperty(key, code) }
            val response = restoreIfDeleted(userId)
            if (store.users.getValue(userId).s("phone") == null) response.addProperty("needPhoneBind", true)
            ok(response)
        }
    }

    on("POST", "auth/refresh", auth = false) {
        val userId = store.refreshTokens.remove(str("refreshToken"))
            ?: return@on fail(401, "登录已过期，请重新登录", "REFRESH_INVALID")
        ok(store.issueTokens(userId, endOtherSessions = false))
    }

    on("POST", "auth/logout") {
        val token = exchange.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
        store.accessTokens.remove(token)
        store.accessTokens.remove(str("token"))
        store.refreshTokens.remove(str("refreshToken"))
        ok(obj())
    }

    on("GET", "auth/me") { ok(store.publicUser(userId)) }

    on("GET", "auth/users/find") {
        val name = str("name")?.trim()
        val found = store.userByAccount(name) ?: store.users.values.firstOrNull { it.s("displayName") == name }
            ?: return@on fail(404, "用户不存在", "USER_NOT_FOUND")
        ok(obj("id" to found.s("id"), "username" to found.s("username"), "displayName" to found.s("displayName")))
    }

    on("POST|PUT", "auth/password") {
        val current = store.passwords[userId]
        if (current != null && current != str("oldPassword")) return@on fail(400, "原密码错误", "PASSWORD_INVALID")
        val next = str("newPassword").orEmpty()
        if (next.length < 6) return@on fail(400, "新密码至少 6 位", "PASSWORD_TOO_SHORT")
        store.passwords[userId] = next
        ok(obj())
    }

    // Without newPassword only the code is checked (and stays usable for the call that sets the password).
    on("POST", "auth/reset-password", auth = false) {
        val phone = str("phone")?.trim().orEmpty()
        val userId = store.userByPhone(phone)?.s("id") ?: return@on fail(400, "该手机号未注册", "PHONE_NOT_FOUND")
        val code = str("code")
        store.checkSms(phone, code)?.let { return@on it }
        val next = str("newPassword")
        if (next == null) {
            store.smsCodes[phone] = code!!.trim()
            return@on ok(obj("verified" to true))
        }
        if (next.length < 6) return@on fail(400, "新密码至少 6 位", "PASSWORD_TOO_SHORT")
        store.passwords[userId] = next
        ok(obj())
    }

    on("POST|PUT", "auth/phone") {
        val phone = str("newPhone")?.trim().orEmpty()
        if (store.userByPhone(phone) != null) return@on fail(400, "该手机号已被其他账号使用", "PHONE_TAKEN")
        store.checkSms(phone, str("code"))?.let { return@on it }
        user.addProperty("phone", phone)
        ok(store.loginResponse(userId, endOtherSessions = false))
    }

    // Binding a phone that another account holds needs confirmWechatReplace; the phone then moves here.
    on("POST", "auth/bind") {
        val phone = str("phone")?.trim().orEmpty()
        val holder = store.userByPhone(phone)?.takeIf { it.s("id") != userId }
        val confirmed = str("confirmWechatReplace") == "true"
        if (holder != null && !confirmed) {
            return@on fail(409, "该手机号已绑定其他登录方式，是否换绑到当前账号？", "NEED_WECHAT_REPLACE", "needWechatReplace" to true)
        }
        store.checkSms(phone, str("code"))?.let { return@on it }
        holder?.remove("phone")
        user.addProperty("phone", phone)
        ok(store.loginResponse(userId, endOtherSessions = false))
    }

    on("PUT|POST|PATCH", "auth/display-name") {
        val name = str("displayName")?.trim().orEmpty()
        if (name.isEmpty() || name.length > 20) return@on fail(400, "昵称需为 1-20 个字", "DISPLAY_NAME_INVALID")
        val key = "$userId:displayName:${today()}"
        val used = store.usage[key] ?: 0
        if (used >= 3) return@on fail(429, "今天修改次数已用完", "DISPLAY_NAME_LIMIT", "remainingToday" to 0)
        store.usage[key] = used + 1
        user.addProperty("displayName", name)
        user.addProperty("displayNameSetAt", now())
        ok(obj("displayName" to name, "remainingToday" to 2 - used))
    }

    on("PUT|POST|PATCH", "auth/username") {
        val name = str("username")?.trim().orEmpty()
        if (!name.matches(Regex("[A-Za-z0-9_]{3,20}"))) return@on fail(400, "用户名需为 3-20 位字母、数字或下划线", "USERNAME_INVALID")
        if (store.userByAccount(name)?.s("id")?.let { it != userId } == true) return@on fail(400, "用户名已被占用", "USERNAME_TAKEN")
        user.addProperty("username", name)
        user.addProperty("usernameSetAt", now())
        ok(store.publicUser(userId))
    }

    // mode "keep" keeps the data for a later login to restore; "delete" removes the account.
    on("POST", "auth/unregister") {
        val phone = user.s("phone")
        val password = str("password")
        val check = when {
            password != null -> if (store.passwords[userId] == password) null else fail(400, "密码错误", "PASSWORD_INVALID")
            phone != null -> store.checkSms(phone, str("smsCode") ?: str("code"))
            else -> fail(400, "请先绑定手机号", "PHONE_REQUIRED")
        }
        check?.let { return@on it }
        store.kickSessions(userId)
        store.kicked.values.removeAll { it == userId }
        if (str("mode") == "delete") {
            store.users.remove(userId)
            store.table("members").values.removeAll { it.s("userId") == userId }
        } else {
            user.addProperty("deletedAt", now())
        }
        ok(obj())
    }

    on("GET", "stats/summary") {
        val logs = store.table("logs").values.filter { it.s("creatorId") == userId && !it.b("inTrash") }
        ok(obj(
            "totalLogs" to logs.size,
            "aiGenerated" to store.usage.filterKeys { it.startsWith("$userId:generate:") }.values.sum(),
            "pendingTodos" to logs.sumOf { log -> log.getAsJsonArray("followUpItems")?.count { !it.asJsonObject.b("done") } ?: 0 }
        ))
    }

    // ---- app and user settings ----

    // A published release newer than the caller's version is an update; without one the caller is up to date.
    on("GET|POST", "app/version", auth = false) {
        val version = str("version").orEmpty()
        val release = store.table("appReleases")["latest"]
        val latest = release?.s("latestVersion") ?: version
        fun parts(v: String) = v.split('.').map { it.toIntOrNull() ?: 0 }
        val newer = (0 until maxOf(parts(latest).size, parts(version).size)).map { parts(latest).getOrElse(it) { 0 } - parts(version).getOrElse(it) { 0 } }
            .firstOrNull { it != 0 }?.let { it > 0 } ?: false
        ok(obj(
            "latestVersion" to latest, "minVersion" to version, "downloadUrl" to "", "updateNotes" to "",
            "releaseNotes" to (release?.s("releaseNotes") ?: ""),
            "needsForceUpdate" to (newer && release?.b("force") == true), "needsUpdate" to newer
        ))
    }

    on("GET|PUT|POST|DELETE", "user/ai-consent") {
        when (method) {
            "GET" -> {}
            "DELETE" -> user.remove("aiConsentVersion")
            else -> user.addProperty("aiConsentVersion", str("version")?.toIntOrNull() ?: 1)
        }
        ok(obj("version" to user.i("aiConsentVersion")))
    }

    on("GET|PUT|POST", "user/log-reminder") {
        val reminder = user.getAsJsonObject("logReminder") ?: obj("hour" to 19, "minute" to 0, "enabled" to false)
        if (method != "GET") {
            str("hour")?.toIntOrNull()?.let { reminder.addProperty("hour", it) }
            str("minute")?.toIntOrNull()?.let { reminder.addProperty("minute", it) }
            bool("enabled")?.let { reminder.addProperty("enabled", it) }
            user.add("logReminder", reminder)
        }
        ok(reminder)
    }

    on("POST", "client-errors", auth = false) {
        val id = store.id("e")
        store.table("clientErrors")[id] = obj("id" to id, "details" to json.get("details"), "at" to now())
        ok(obj("id" to id))
    }

    // Uploaded files (photos, logos, AI files, support media) are public by their unguessable id.
    on("GET", "files/{id}/{name}", auth = false) {
        val file = store.files[param("id")] ?: return@on fail(404, "文件不存在", "NOT_FOUND")
        bytesReply(file.contentType, file.bytes)
    }
}

/** A login of an account closed with mode "keep" reopens it. */
private fun Call.restoreIfDeleted(userId: String): JsonObject {
    val user = store.users.getValue(userId)
    if (user.remove("deletedAt") == null) return store.loginResponse(userId)
    return store.loginResponse(userId, "restoredFromDelete" to true, "restoreMessage" to "账号已恢复，原有数据已保留")
}

internal fun maskPhone(phone: String): String = if (phone.length >= 7) phone.take(3) + "****" + phone.takeLast(4) else phone
