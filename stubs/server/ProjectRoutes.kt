// Stand-in for the backend's project routes: projects, members and roles, invites, creator transfer, watermarks and logos.
package server

import com.google.gson.JsonObject

/** The project if the signed-in user is an active member of it, else null. */
internal fun Call.project(projectId: String): JsonObject? =
    store.table("projects")[projectId]?.takeIf { store.isMember(userId, projectId) }

internal fun noProject(): Reply = fail(404, "项目不存在或无权访问", "PROJECT_NOT_FOUND")

internal fun Call.canManage(projectId: String): Boolean = store.memberRole(userId, projectId) in setOf("owner", "admin")

/** A project as the signed-in user sees it, in both spellings the app's models use. */
internal fun Call.projectView(project: JsonObject): JsonObject {
    val projectId = project.s("id")!!
    val role = store.memberRole(userId, projectId)
    val members = store.table("members").values.filter { it.s("projectId") == projectId && it.s("status") == "active" }
    val view = project.copy().apply {
        addProperty("role", role)
        addProperty("memberCount", members.size)
        addProperty("memberStatus", "active")
        addProperty("canEdit", role in setOf("owner", "admin"))
        addProperty("canDelete", role == "owner")
    }
    view.entrySet().toList().forEach { (key, value) ->
        val snake = key.replace(Regex("([A-Z])")) { "_" + it.value.lowercase() }
        if (snake != key && key !in setOf("canEdit", "canDelete")) view.add(snake, value)
    }
    return view
}

private fun camelCase(key: String): String = key.replace(Regex("_([a-z])")) { it.groupValues[1].uppercase() }

private val projectFields = setOf(
    "name", "projectType", "location", "constructionUnit", "contractorUnit", "projectManager", "recorder", "recorderName", "overview",
    "designUnit", "surveyUnit", "auditUnit", "auditUnitType", "supervisionUnit", "supervisionManager", "supervisionRecorder",
    "otherUnit", "otherUnitDept", "logoUrl", "companyId", "companyName", "sortOrder"
)

private fun JsonObject.applyProjectFields(source: JsonObject) = source.entrySet().forEach { (key, value) ->
    val name = camelCase(key)
    if (name in projectFields) add(name, value)
}

private fun Call.memberView(member: JsonObject): JsonObject {
    val person = store.users[member.s("userId")]
    return member.copy().apply {
        addProperty("userName", person?.s("username"))
        addProperty("displayName", person?.s("displayName"))
        addProperty("phone", person?.s("phone"))
        addProperty("companyName", person?.s("companyName"))
    }
}

private fun Call.transferView(transfer: JsonObject): JsonObject = transfer.copy().apply {
    for (side in listOf("from", "to")) {
        val person = store.users[transfer.s("${side}UserId")]
        add("${side}User", obj("id" to person?.s("id"), "username" to person?.s("username"), "displayName" to person?.s("displayName")))
    }
}

internal fun StandInServer.projectRoutes() {
    on("GET", "projects") {
        ok(jsonArray(store.table("projects").values.filter { store.isMember(userId, it.s("id")!!) }.map { projectView(it) }))
    }

    on("POST", "projects") {
        val name = str("name")?.trim().orEmpty()
        if (name.isEmpty()) return@on fail(400, "请输入项目名称", "NAME_REQUIRED")
        val id = store.id("p")
        val project = obj("id" to id, "projectType" to "construction", "creatorId" to userId, "createdAt" to now(), "updatedAt" to now())
        project.applyProjectFields(json)
        project.addProperty("name", name)
        store.table("projects")[id] = project
        store.addMember(id, userId, "owner")
        ok(projectView(project))
    }

    on("GET", "projects/{pid}") { project(param("pid"))?.let { ok(projectView(it)) } ?: noProject() }

    on("PUT|PATCH|POST", "projects/{pid}") {
        val project = project(param("pid")) ?: return@on noProject()
        if (!canManage(param("pid"))) return@on fail(403, "无权编辑该项目", "FORBIDDEN")
        project.applyProjectFields(json)
        project.addProperty("updatedAt", now())
        ok(projectView(project))
    }

    on("DELETE", "projects/{pid}") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        if (store.memberRole(userId, pid) != "owner") return@on fail(403, "只有项目创建者可以删除项目", "FORBIDDEN")
        store.table("projects").remove(pid)
        store.table("members").values.removeAll { it.s("projectId") == pid }
        ok(obj("id" to pid))
    }

    on("GET", "projects/{pid}/overview-stats") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        val logs = store.table("logs").values.filter { it.s("projectId") == pid && !it.b("inTrash") }
        fun count(table: String) = store.table(table).values.count { it.s("projectId") == pid && !it.b("inTrash") && it.s("deletedAt") == null }
        ok(obj(
            "logs" to obj("total" to logs.size, "construction" to logs.count { it.s("logType") == "construction" },
                "supervision" to logs.count { it.s("logType") == "supervision" }, "safety" to logs.count { it.s("logType") == "safety" }),
            "photos" to count("photos"), "contactOrders" to count("contactOrders"), "visaOrders" to count("visaOrders"),
            "aiFiles" to store.table("aiFiles").values.count { it.s("projectId") == pid }, "sgoSessions" to 0
        ))
    }

    on("GET", "projects/{pid}/member-activity") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        ok(jsonArray(store.table("members").values.filter { it.s("projectId") == pid && it.s("status") == "active" }.map { member ->
            val uid = member.s("userId")
            val person = store.users[uid]
            val logs = store.table("logs").values.filter { it.s("projectId") == pid && it.s("creatorId") == uid && !it.b("inTrash") }
            obj(
                "userId" to uid, "name" to person?.s("displayName"), "username" to person?.s("username"),
                "displayName" to person?.s("displayName"), "role" to member.s("role"), "logCount" to logs.size,
                "photoCount" to store.table("photos").values.count { it.s("projectId") == pid && it.s("ownerId") == uid },
                "attendanceCount" to store.table("attendance").values.count { it.s("projectId") == pid && it.s("recordedBy") == uid },
                "recent" to logs.takeLast(5).reversed().map { obj("type" to "log", "title" to (it.s("logType") ?: "log"), "date" to it.s("logDate"), "id" to it.s("id")) }
            )
        }))
    }

    // ---- members ----

    on("GET", "projects/{pid}/members") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        ok(jsonArray(store.table("members").values.filter { it.s("projectId") == pid && it.s("status") != "left" }.map { memberView(it) }))
    }

    // Invites by username, phone or email; the invitee sees it in projects/invites/pending.
    on("POST", "projects/{pid}/members/invite") {
        val pid = param("pid")
        val project = project(pid) ?: return@on noProject()
        if (!canManage(pid)) return@on fail(403, "无权邀请成员", "FORBIDDEN")
        val target = store.userByAccount((str("username") ?: str("phone") ?: str("email"))?.trim())
            ?: return@on fail(404, "用户不存在", "USER_NOT_FOUND")
        val targetId = target.s("id")!!
        if (store.table("members").values.any { it.s("projectId") == pid && it.s("userId") == targetId && it.s("status") != "left" }) {
            return@on fail(400, "该用户已是成员或已被邀请", "ALREADY_MEMBER")
        }
        val role = str("role")?.takeIf { it in setOf("admin", "editor", "member", "viewer") } ?: "member"
        val member = store.addMember(pid, targetId, role).apply { addProperty("status", "pending") }
        val inviteId = store.id("i")
        store.table("invites")[inviteId] = obj(
            "id" to inviteId, "type" to "project", "projectId" to pid, "targetId" to targetId, "role" to role, "status" to "pending",
            "memberId" to member.s("id"), "inviterId" to userId, "inviterName" to store.displayName(userId), "createdAt" to now(),
            "project" to obj("id" to pid, "name" to project.s("name"))
        )
        store.notify(targetId, "项目邀请", "${store.displayName(userId)} 邀请你加入「${project.s("name")}」", "invite")
        ok(memberView(member))
    }

    on("DELETE|GET|POST", "projects/{pid}/members/{mid}") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        val member = store.table("members").values.firstOrNull { it.s("projectId") == pid && (it.s("id") == param("mid") || it.s("userId") == param("mid")) }
            ?: return@on fail(404, "成员不存在", "MEMBER_NOT_FOUND")
        if (method == "GET" && member.s("userId") == userId) return@on ok(memberView(member))
        if (store.memberRole(userId, pid) != "owner" || member.s("role") == "owner") return@on fail(403, "无权移除该成员", "FORBIDDEN")
        store.table("members").remove(member.s("id"))
        store.table("invites").values.removeAll { it.s("memberId") == member.s("id") }
        ok(obj("id" to member.s("id")))
    }

    on("PUT|PATCH|POST", "projects/{pid}/members/{uid}/role") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        if (!canManage(pid)) return@on fail(403, "无权修改角色", "FORBIDDEN")
        val role = str("role")?.takeIf { it in setOf("admin", "editor", "member", "viewer") } ?: return@on fail(400, "角色无效", "ROLE_INVALID")
        val member = store.table("members").values.firstOrNull { it.s("projectId") == pid && it.s("userId") == param("uid") && it.s("role") != "owner" }
            ?: return@on fail(404, "成员不存在", "MEMBER_NOT_FOUND")
        member.addProperty("role", role)
        ok(memberView(member))
    }

    // Mode "keep" leaves at once; "delete" starts a 24-hour cooling-off (leaveDeleteAt) that leave/cancel ends.
    on("POST", "projects/{pid}/leave") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        if (store.memberRole(userId, pid) == "owner") return@on fail(400, "创建者需先转让项目才能退出", "OWNER_CANNOT_LEAVE")
        user.s("phone")?.let { phone -> store.checkSms(phone, str("smsCode"))?.let { return@on it } }
        val member = store.table("members").values.first { it.s("projectId") == pid && it.s("userId") == userId && it.s("status") == "active" }
        if (str("mode") == "delete") member.addProperty("leaveDeleteAt", java.time.Instant.now().plusSeconds(24 * 3600).toString())
        else store.table("members").remove(member.s("id"))
        ok(memberView(member))
    }

    on("POST", "projects/{pid}/leave/cancel") {
        val member = store.table("members").values.firstOrNull { it.s("projectId") == param("pid") && it.s("userId") == userId && it.s("leaveDeleteAt") != null }
            ?: return@on fail(400, "没有待退出的申请", "NO_PENDING_LEAVE")
        member.remove("leaveDeleteAt")
        ok(memberView(member))
    }

    // ---- creator transfer ----

    on("POST", "projects/{pid}/creator-transfer") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        if (store.memberRole(userId, pid) != "owner") return@on fail(403, "只有创建者可以转让", "FORBIDDEN")
        val toUserId = str("toUserId")
        if (toUserId == userId || toUserId == null || !store.isMember(toUserId, pid)) return@on fail(400, "只能转让给项目成员", "TARGET_INVALID")
        if (store.table("transfers").values.any { it.s("projectId") == pid && it.s("status") == "pending" }) return@on fail(400, "已有待处理的转让", "TRANSFER_PENDING")
        val id = store.id("t")
        val transfer = obj("id" to id, "projectId" to pid, "fromUserId" to userId, "toUserId" to toUserId, "status" to "pending", "createdAt" to now())
        store.table("transfers")[id] = transfer
        ok(transferView(transfer))
    }

    on("GET", "projects/{pid}/creator-transfer/pending") {
        project(param("pid")) ?: return@on noProject()
        ok(store.table("transfers").values.firstOrNull { it.s("projectId") == param("pid") && it.s("status") == "pending" }?.let { transferView(it) })
    }

    on("POST", "projects/{pid}/creator-transfer/cancel") {
        val transfer = store.table("transfers").values.firstOrNull { it.s("projectId") == param("pid") && it.s("status") == "pending" && it.s("fromUserId") == userId }
            ?: return@on fail(404, "没有待处理的转让", "TRANSFER_NOT_FOUND")
        transfer.addProperty("status", "cancelled")
        ok(transferView(transfer))
    }

    on("POST", "projects/creator-transfers/{tid}/{action}") {
        val transfer = store.table("transfers")[param("tid")]?.takeIf { it.s("toUserId") == userId && it.s("status") == "pending" }
            ?: return@on fail(404, "转让不存在或已处理", "TRANSFER_NOT_FOUND")
        val pid = transfer.s("projectId")!!
        when (param("action")) {
            "accept" -> {
                store.table("members").values.filter { it.s("projectId") == pid && it.s("status") == "active" }.forEach {
                    when (it.s("userId")) {
                        userId -> it.addProperty("role", "owner")
                        transfer.s("fromUserId") -> it.addProperty("role", "admin")
                    }
                }
                store.table("projects")[pid]?.addProperty("creatorId", userId)
                transfer.addProperty("status", "accepted")
            }
            "reject" -> transfer.addProperty("status", "rejected")
            else -> return@on fail(404, "接口不存在", "NOT_FOUND")
        }
        ok(transferView(transfer))
    }

    // ---- invites ----

    on("GET", "projects/invites/pending") {
        val invites = store.table("invites").values.filter { it.s("targetId") == userId && it.s("status") == "pending" }.map { it.copy() }
        val transfers = store.table("transfers").values.filter { it.s("toUserId") == userId && it.s("status") == "pending" }.map {
            val project = store.table("projects")[it.s("projectId")]
            obj("id" to it.s("id"), "type" to "creator_transfer", "projectId" to it.s("projectId"), "targetId" to userId, "status" to "pending",
                "project" to obj("id" to project?.s("id"), "name" to project?.s("name")), "inviterName" to store.displayName(it.s("fromUserId")!!),
                "createdAt" to it.s("createdAt"))
        }
        ok(jsonArray(invites + transfers))
    }

    for (prefix in listOf("projects/invites", "invites")) {
        on("POST", "$prefix/{id}/{action}") {
            val invite = store.table("invites")[param("id")]?.takeIf { it.s("targetId") == userId && it.s("status") == "pending" }
                ?: return@on fail(404, "邀请不存在或已处理", "INVITE_NOT_FOUND")
            val member = store.table("members")[invite.s("memberId")]
            when (param("action")) {
                "accept" -> { invite.addProperty("status", "accepted"); member?.addProperty("status", "active") }
                "reject" -> { invite.addProperty("status", "rejected"); store.table("members").remove(invite.s("memberId")) }
                else -> return@on fail(404, "接口不存在", "NOT_FOUND")
            }
            ok(invite)
        }
    }

    // ---- watermarks and logos ----

    on("GET", "projects/{pid}/watermarks") {
        project(param("pid")) ?: return@on noProject()
        ok(jsonArray(store.table("watermarks").values.filter { it.s("projectId") == param("pid") && it.s("scope") == "project" }))
    }

    on("GET", "projects/{pid}/watermarks/default") {
        project(param("pid")) ?: return@on noProject()
        ok(store.table("watermarks").values.firstOrNull { it.s("projectId") == param("pid") && it.s("scope") == "project" && it.b("isDefault") })
    }

    on("POST", "projects/{pid}/watermarks") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        if (!canManage(pid)) return@on fail(403, "无权编辑项目水印", "FORBIDDEN")
        val id = store.id("w")
        // The client's request leaves isDefault out when it is true, its default.
        val watermark = obj("id" to id, "projectId" to pid, "scope" to "project", "name" to (str("name") ?: "项目水印"),
            "config" to (json.get("config") ?: JsonObject()), "logoUrl" to str("logoUrl"), "isDefault" to (bool("isDefault") ?: true))
        store.table("watermarks")[id] = watermark
        if (watermark.b("isDefault")) makeDefault(watermark)
        ok(watermark)
    }

    on("GET|PUT|PATCH|POST", "projects/{pid}/watermarks/mine") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        val mine = store.table("watermarks").values.firstOrNull { it.s("projectId") == pid && it.s("scope") == "personal" && it.s("userId") == userId }
        if (method == "GET") return@on ok(mine)
        val watermark = mine ?: obj("id" to store.id("w"), "projectId" to pid, "userId" to userId, "scope" to "personal")
            .also { store.table("watermarks")[it.s("id")!!] = it }
        watermark.add("config", json.get("config") ?: watermark.get("config") ?: JsonObject())
        watermark.addProperty("name", str("name") ?: watermark.s("name") ?: "我的水印")
        ok(watermark)
    }

    on("PATCH|PUT|POST|DELETE", "projects/{pid}/watermarks/{wid}") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        val watermark = store.table("watermarks")[param("wid")]?.takeIf { it.s("projectId") == pid && it.s("scope") == "project" }
            ?: return@on fail(404, "水印不存在", "WATERMARK_NOT_FOUND")
        if (!canManage(pid)) return@on fail(403, "无权编辑项目水印", "FORBIDDEN")
        if (method == "DELETE") {
            store.table("watermarks").remove(param("wid"))
            return@on ok(obj("id" to param("wid")))
        }
        json.get("config")?.let { watermark.add("config", it) }
        str("name")?.let { watermark.addProperty("name", it) }
        bool("isDefault")?.let { watermark.addProperty("isDefault", it); if (it) makeDefault(watermark) }
        ok(watermark)
    }

    on("POST", "projects/{pid}/logo") {
        val project = project(param("pid")) ?: return@on noProject()
        if (!canManage(param("pid"))) return@on fail(403, "无权修改项目 Logo", "FORBIDDEN")
        val file = saveUpload("logo") ?: return@on fail(400, "请选择图片", "FILE_REQUIRED")
        project.addProperty("logoUrl", fileUrl(file))
        ok(obj("logoUrl" to fileUrl(file)))
    }

    on("POST", "projects/{pid}/watermarks/{wid}/logo") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        val watermark = watermarkFor(pid, param("wid")) ?: return@on fail(404, "水印不存在", "WATERMARK_NOT_FOUND")
        val file = saveUpload("logo") ?: return@on fail(400, "请选择图片", "FILE_REQUIRED")
        watermark.addProperty("logoUrl", fileUrl(file))
        watermark.addProperty("logoFileId", file.id)
        ok(obj("logoUrl" to fileUrl(file)))
    }

    on("GET", "projects/{pid}/watermarks/{wid}/logo-image") {
        project(param("pid")) ?: return@on noProject()
        val file = store.files[watermarkFor(param("pid"), param("wid"))?.s("logoFileId")] ?: return@on fail(404, "未设置 Logo", "LOGO_NOT_FOUND")
        bytesReply(file.contentType, file.bytes)
    }
}

private fun Call.makeDefault(watermark: JsonObject) = store.table("watermarks").values
    .filter { it.s("projectId") == watermark.s("projectId") && it.s("scope") == "project" && it !== watermark }
    .forEach { it.addProperty("isDefault", false) }

/** `mine` is the signed-in user's personal watermark (made on first use); any other id is a project watermark. */
private fun Call.watermarkFor(projectId: String, watermarkId: String): JsonObject? = if (watermarkId == "mine") {
    store.table("watermarks").values.firstOrNull { it.s("projectId") == projectId && it.s("scope") == "personal" && it.s("userId") == userId }
        ?: obj("id" to store.id("w"), "projectId" to projectId, "userId" to userId, "scope" to "personal", "name" to "我的水印", "config" to JsonObject())
            .also { store.table("watermarks")[it.s("id")!!] = it }
} else {
    store.table("watermarks")[watermarkId]?.takeIf { it.s("projectId") == projectId }
}

/** Stores the uploaded file of a single-file multipart request. */
internal fun Call.saveUpload(vararg names: String): StoredFile? {
    val part = filePart(*names) ?: return null
    if (part.bytes.isEmpty()) return null
    val name = part.fileName?.substringAfterLast('/')?.takeIf { it.isNotBlank() } ?: "${part.name}.bin"
    return store.saveFile(name, part.contentType ?: guessType(name), part.bytes, userId)
}

internal fun guessType(name: String): String = when (name.substringAfterLast('.').lowercase()) {
    "jpg", "jpeg" -> "image/jpeg"
    "png" -> "image/png"
    "pdf" -> "application/pdf"
    "m4a", "mp4" -> "audio/mp4"
    "docx" -> "application/vnd.openxmlformats-officedocument.wordprocessingml.document"
    "xlsx" -> "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet"
    else -> "application/octet-stream"
}
