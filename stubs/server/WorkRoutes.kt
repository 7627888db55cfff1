// Stand-in for the backend's work-tool routes: workers, attendance, check-ins and their sheets, cloud photos, contact and visa orders, weather.
package server

import com.google.gson.JsonArray
import com.google.gson.JsonObject
import java.time.Instant
import java.time.LocalDate
import java.time.YearMonth
import java.time.temporal.ChronoUnit

private const val FREE_CLEAR_DAYS = 7
private const val FREE_RETENTION_DAYS = 30
private const val FREE_UNLOCKS_PER_MONTH = 3

private val attendanceLabels = mapOf("present" to "出勤", "half_day" to "半天", "absent" to "缺勤", "leave" to "请假", "rest" to "休息")

private fun Call.workers(projectId: String) = store.table("workers").values.filter { it.s("projectId") == projectId && !it.b("deleted") }

/** `month` (yyyy-MM) of the request, else of its `date`, else the current month. */
private fun Call.month(): YearMonth = (str("month") ?: str("date"))?.take(7)?.let { runCatching { YearMonth.parse(it) }.getOrNull() } ?: YearMonth.now()

private fun Call.attendanceIn(projectId: String, month: YearMonth) =
    store.table("attendance").values.filter { it.s("projectId") == projectId && it.s("date")?.startsWith(month.toString()) == true }

private fun Call.checkinsIn(projectId: String, month: YearMonth) =
    store.table("checkins").values.filter { it.s("projectId") == projectId && it.s("date")?.startsWith(month.toString()) == true }

private fun Call.checkinMembers(projectId: String, month: YearMonth): JsonArray {
    val checkins = checkinsIn(projectId, month)
    return jsonArray(store.table("members").values.filter { it.s("projectId") == projectId && it.s("status") == "active" }.map { member ->
        val uid = member.s("userId")
        val own = checkins.filter { it.s("userId") == uid }.sortedBy { it.s("date") }
        val dates = own.mapNotNull { it.s("date") }.distinct()
        obj("userId" to uid, "displayName" to store.users[uid]?.s("displayName"), "username" to store.users[uid]?.s("username"),
            "role" to member.s("role"), "dates" to dates, "count" to dates.size, "records" to own)
    })
}

/** Rows of the month's attendance sheet: header, then one row per worker with a mark per day. */
private fun Call.attendanceSheet(projectId: String, month: YearMonth): List<List<String>> {
    val records = attendanceIn(projectId, month)
    val days = (1..month.lengthOfMonth()).map { month.atDay(it).toString() }
    return listOf(listOf("姓名", "工种") + days.map { it.takeLast(2) } + "出勤天数") + workers(projectId).map { worker ->
        val marks = days.map { day -> records.firstOrNull { it.s("workerId") == worker.s("id") && it.s("date") == day }?.s("status") }
        listOf(worker.s("name").orEmpty(), worker.s("trade").orEmpty()) + marks.map { attendanceLabels[it] ?: it.orEmpty() } +
            marks.count { it == "present" }.plus(marks.count { it == "half_day" } * 0.5).toString()
    }
}

private fun Call.checkinSheet(projectId: String, month: YearMonth): List<List<String>> =
    listOf(listOf("成员", "打卡天数", "日期")) + checkinMembers(projectId, month).map { element ->
        val member = element.asJsonObject
        listOf(member.s("displayName").orEmpty(), member.s("count").orEmpty(), member.getAsJsonArray("dates").joinToString("、") { it.asString })
    }

/** What a photo looks like to the signed-in user; free accounts see photos blur after 7 days and expire after 30. */
private fun Call.photoView(photo: JsonObject): JsonObject {
    val ageDays = ChronoUnit.DAYS.between(Instant.parse(photo.s("createdAt")), Instant.now()).toInt()
    return photo.copy().apply {
        addProperty("projectName", store.table("projects")[photo.s("projectId")]?.s("name"))
        addProperty("viewLocked", !paid && ageDays >= FREE_CLEAR_DAYS && !photo.b("unlocked"))
        addProperty("clearDaysLeft", if (paid) null else (FREE_CLEAR_DAYS - ageDays).coerceAtLeast(0))
        addProperty("retentionDaysLeft", if (paid) null else (FREE_RETENTION_DAYS - ageDays).coerceAtLeast(0))
        remove("fileId")
    }
}

private fun Call.visiblePhotos(trash: Boolean): List<JsonObject> {
    val projectId = str("projectId")?.takeIf { it.isNotBlank() }
    return store.table("photos").values.filter { photo ->
        (photo.s("ownerId") == userId || photo.s("projectId")?.let { store.isMember(userId, it) } == true) &&
            (photo.s("deletedAt") != null) == trash && (projectId == null || photo.s("projectId") == projectId)
    }.sortedByDescending { it.s("createdAt") }
}

private fun Call.photoPage(trash: Boolean): Reply {
    val photos = visiblePhotos(trash).map { photoView(it) }
    val storageInfo = obj(
        "tier" to if (paid) "premium" else "free",
        "blurringSoonCount" to photos.count { !it.b("viewLocked") && (it.intOrNull("clearDaysLeft") ?: 99) in 0..2 },
        "expiringSoonCount" to photos.count { (it.intOrNull("retentionDaysLeft") ?: 99) in 0..3 },
        "freeClearDays" to FREE_CLEAR_DAYS, "freeRetentionDays" to FREE_RETENTION_DAYS
    )
    return jsonReply(200, obj("success" to true, "data" to jsonArray(photos), "storageInfo" to storageInfo))
}

private fun Call.ownPhoto(id: String): JsonObject? = store.table("photos")[id]?.takeIf {
    it.s("ownerId") == userId || it.s("projectId")?.let { pid -> canManage(pid) } == true
}

private fun Call.trashPhotos(ids: List<String>, trash: Boolean): Reply {
    val changed = ids.mapNotNull { ownPhoto(it) }.onEach { photo ->
        if (trash) { photo.addProperty("deletedAt", now()); photo.addProperty("deletedBy", userId); photo.addProperty("deletedByName", store.displayName(userId)) }
        else listOf("deletedAt", "deletedBy", "deletedByName").forEach { photo.remove(it) }
    }
    return ok(obj("count" to changed.size, "ids" to changed.map { it.s("id") }))
}

private fun Call.purgePhotos(photos: List<JsonObject>): Reply {
    photos.forEach { store.table("photos").remove(it.s("id")); store.files.remove(it.s("fileId")) }
    return ok(obj("deleted" to photos.size))
}

internal fun StandInServer.workRoutes() {
    // ---- workers and attendance ----

    on("GET", "projects/{pid}/workers") {
        project(param("pid")) ?: return@on noProject()
        ok(jsonArray(workers(param("pid"))))
    }

    on("POST", "projects/{pid}/workers") {
        project(param("pid")) ?: return@on noProject()
        val name = str("name")?.trim().orEmpty()
        if (name.isEmpty()) return@on fail(400, "请输入姓名", "NAME_REQUIRED")
        val id = store.id("wk")
        val worker = obj("id" to id, "projectId" to param("pid"), "name" to name)
        applyWorker(worker)
        store.table("workers")[id] = worker
        ok(worker)
    }

    on("PATCH|PUT|DELETE", "projects/{pid}/workers/{wid}") {
        project(param("pid")) ?: return@on noProject()
        val worker = store.table("workers")[param("wid")]?.takeIf { it.s("projectId") == param("pid") && !it.b("deleted") }
            ?: return@on fail(404, "工人不存在", "WORKER_NOT_FOUND")
        if (method == "DELETE") worker.addProperty("deleted", true)
        else { str("name")?.trim()?.takeIf { it.isNotEmpty() }?.let { worker.addProperty("name", it) }; applyWorker(worker) }
        ok(worker)
    }

    on("GET", "projects/{pid}/attendance") {
        project(param("pid")) ?: return@on noProject()
        val date = str("date")?.takeIf { it.length == 10 }
        val records = if (date != null) store.table("attendance").values.filter { it.s("projectId") == param("pid") && it.s("date") == date }
        else attendanceIn(param("pid"), month())
        ok(obj("date" to date, "records" to jsonArray(records)))
    }

    on("GET", "projects/{pid}/attendance/monthly") {
        project(param("pid")) ?: return@on noProject()
        val month = month()
        val records = attendanceIn(param("pid"), month)
        ok(obj(
            "month" to month.toString(), "days" to (1..month.lengthOfMonth()).map { month.atDay(it).toString() },
            "workers" to jsonArray(workers(param("pid")).map { worker ->
                val byDay = JsonObject()
                records.filter { it.s("workerId") == worker.s("id") }.forEach { record ->
                    byDay.add(record.s("date")!!.takeLast(2).trimStart('0'), obj("id" to record.s("id"), "status" to record.s("status"), "remark" to record.s("remark"),
                        "recordedBy" to record.s("recordedBy"), "overtimeType" to record.s("overtimeType"), "overtimeAmount" to record.get("overtimeAmount")))
                }
                worker.copy().apply { add("records", byDay) }
            })
        ))
    }

    // Marks for one day: a worker's existing mark is updated, unknown workers are skipped.
    on("POST", "projects/{pid}/attendance") {
        val pid = param("pid")
        project(pid) ?: return@on noProject()
        if (store.memberRole(userId, pid) == "viewer") return@on fail(403, "只读成员不能记考勤", "FORBIDDEN")
        val date = str("date")?.takeIf { it.isNotBlank() } ?: today()
        var created = 0
        var updated = 0
        val skipped = JsonArray()
        val items = json.getAsJsonArray("records") ?: JsonArray()
        items.map { it.asJsonObject }.forEach { item ->
            val worker = store.table("workers")[item.s("workerId")]?.takeIf { it.s("projectId") == pid && !it.b("deleted") }
            if (worker == null) return@forEach skipped.add(obj("workerId" to item.s("workerId"), "workerName" to null))
            val existing = store.table("attendance").values.firstOrNull { it.s("projectId") == pid && it.s("workerId") == worker.s("id") && it.s("date") == date }
            val record = existing ?: obj("id" to store.id("a"), "projectId" to pid, "workerId" to worker.s("id"), "date" to date)
                .also { store.table("attendance")[it.s("id")!!] = it }
            if (existing == null) created++ else updated++
            record.merge(item, "id", "workerId", "projectId", "date")
            record.addProperty("workerName", worker.s("name"))
            record.addProperty("recordedBy", userId)
            record.addProperty("recorderName", store.displayName(userId))
        }
        ok(obj("created" to created, "updated" to updated, "applied" to created + updated, "total" to items.size(), "skipped" to skipped))
    }

    on("GET", "projects/{pid}/attendance/export") {
        project(param("pid")) ?: return@on noProject()
        val month = month()
        bytesReply(Documents.XLSX, Documents.xlsx("考勤$month", attendanceSheet(param("pid"), month)), "考勤_$month.xlsx")
    }

    // ---- check-ins ----

    on("POST", "projects/{pid}/checkins") {
        project(param("pid")) ?: return@on noProject()
        val date = str("date")?.takeIf { it.isNotBlank() } ?: today()
        if (store.table("checkins").values.any { it.s("projectId") == param("pid") && it.s("userId") == userId && it.s("date") == date }) {
            return@on fail(400, "今天已打卡", "ALREADY_CHECKED_IN")
        }
        val id = store.id("ci")
        val checkin = obj("id" to id, "projectId" to param("pid"), "userId" to userId, "date" to date, "remark" to str("remark"),
            "checkedAt" to now(), "createdAt" to now())
        store.table("checkins")[id] = checkin
        ok(checkin)
    }

    on("GET", "projects/{pid}/checkins") {
        project(param("pid")) ?: return@on noProject()
        ok(obj("month" to month().toString(), "members" to checkinMembers(param("pid"), month())))
    }

    on("DELETE", "projects/{pid}/checkins/{cid}") {
        project(param("pid")) ?: return@on noProject()
        val checkin = store.table("checkins")[param("cid")]?.takeIf { it.s("projectId") == param("pid") }
            ?: return@on fail(404, "打卡记录不存在", "CHECKIN_NOT_FOUND")
        if (checkin.s("userId") != userId && !canManage(param("pid"))) return@on fail(403, "无权删除", "FORBIDDEN")
        store.table("checkins").remove(param("cid"))
        ok(obj("id" to param("cid")))
    }

    on("GET", "projects/{pid}/checkins/export") {
        project(param("pid")) ?: return@on noProject()
        val month = month()
        bytesReply(Documents.XLSX, Documents.xlsx("打卡$month", checkinSheet(param("pid"), month)), "打卡_$month.xlsx")
    }

    // The sheet as a page (WebView with a Bearer header, or ?token=).
    on("GET", "projects/{pid}/{type}/preview") {
        val project = project(param("pid")) ?: return@on noProject()
        val month = month()
        val rows = when (param("type")) {
            "attendance" -> attendanceSheet(param("pid"), month)
            "checkins" -> checkinSheet(param("pid"), month)
            else -> return@on fail(404, "接口不存在", "NOT_FOUND")
        }
        val title = "${project.s("name")} ${if (param("type") == "attendance") "考勤表" else "打卡表"} $month"
        html(title, "<h3>${escapeHtml(title)}</h3><table border=\"1\" cellspacing=\"0\">" + rows.mapIndexed { index, row ->
            val cell = if (index == 0) "th" else "td"
            "<tr>" + row.joinToString("") { "<$cell>${escapeHtml(it)}</$cell>" } + "</tr>"
        }.joinToString("") + "</table>")
    }

    // ---- cloud photos ----

    on("POST", "camera/photos") {
        val projectId = str("projectId")?.takeIf { it.isNotBlank() }
        if (projectId != null && project(projectId) == null) return@on noProject()
        val file = saveUpload("photo") ?: return@on fail(400, "请选择照片", "FILE_REQUIRED")
        val id = store.id("ph")
        val watermark = str("watermark")?.let { runCatching { com.google.gson.JsonParser.parseString(it).asJsonObject }.getOrNull() } ?: JsonObject()
        val photo = obj("id" to id, "projectId" to projectId, "ownerId" to userId, "fileId" to file.id, "fileSize" to file.bytes.size,
            "url" to fileUrl(file), "createdAt" to now())
        listOf("area", "content", "location", "weather", "contractor", "temperature", "wind", "lat", "lng", "antiCode", "annotatedFrom").forEach { key ->
            watermark.get(key)?.let { photo.add(key, it) }
        }
        photo.addProperty("timestamp", shownTime(watermark.s("timestamp")?.toLongOrNull() ?: System.currentTimeMillis()))
        photo.addProperty("markupReady", watermark.s("annotatedFrom") != null)
        store.table("photos")[id] = photo
        val warning = if (!paid) "免费版照片保存 $FREE_RETENTION_DAYS 天，$FREE_CLEAR_DAYS 天后变模糊" else null
        ok(obj("id" to id, "warning" to warning))
    }

    on("GET", "camera/photos") { photoPage(trash = bool("trash") == true) }
    on("GET", "camera/photos/trash") { photoPage(trash = true) }

    on("GET", "camera/photos/{id}/content") {
        val photo = store.table("photos")[param("id")]?.takeIf { it in visiblePhotos(false) || it in visiblePhotos(true) }
            ?: return@on fail(404, "照片不存在", "PHOTO_NOT_FOUND")
        if (photoView(photo).b("viewLocked")) return@on memberRequired("照片已模糊，解锁或升级会员后可查看原图")
        val file = store.files[photo.s("fileId")] ?: return@on fail(404, "照片不存在", "PHOTO_NOT_FOUND")
        bytesReply(file.contentType, file.bytes)
    }

    on("DELETE", "camera/photos/{id}") { trashPhotos(listOf(param("id")), trash = true) }
    on("POST", "camera/photos/delete") { trashPhotos(ids(), trash = true) }
    on("POST", "camera/photos/restore") { trashPhotos(ids(), trash = false) }

    on("POST", "camera/photos/permanent-delete") {
        val trashed = visiblePhotos(trash = true).filter { ownPhoto(it.s("id")!!) != null }
        val ids = ids().toSet()
        purgePhotos(if (bool("all") == true) trashed else trashed.filter { it.s("id") in ids })
    }

    on("DELETE", "camera/photos/{id}/permanent") {
        val photo = ownPhoto(param("id"))?.takeIf { it.s("deletedAt") != null } ?: return@on fail(404, "照片不存在", "PHOTO_NOT_FOUND")
        purgePhotos(listOf(photo))
    }

    on("POST", "camera/photos/{id}/unlock") {
        val photo = store.table("photos")[param("id")]?.takeIf { it in visiblePhotos(false) } ?: return@on fail(404, "照片不存在", "PHOTO_NOT_FOUND")
        if (paid) return@on ok(obj("unlocksLeft" to null))
        val key = "$userId:unlock:${YearMonth.now()}"
        val used = store.usage[key] ?: 0
        if (!photo.b("unlocked")) {
            if (used >= FREE_UNLOCKS_PER_MONTH) return@on memberRequired("本月解锁次数已用完，升级会员可查看全部原图")
            store.usage[key] = used + 1
            photo.addProperty("unlocked", true)
        }
        ok(obj("unlocksLeft" to FREE_UNLOCKS_PER_MONTH - (store.usage[key] ?: 0)))
    }

    on("GET", "camera/account") { ok(obj("plan" to if (paid) "premium" else "free", "active" to paid)) }

    // ---- contact and visa orders ----

    for ((path, table) in listOf("contact-orders" to "contactOrders", "visa-orders" to "visaOrders")) {
        on("GET", "projects/{pid}/$path") {
            project(param("pid")) ?: return@on noProject()
            ok(jsonArray(store.table(table).values.filter { it.s("projectId") == param("pid") }.sortedByDescending { it.s("date") }.map { orderView(it) }))
        }

        on("POST", "projects/{pid}/$path") {
            project(param("pid")) ?: return@on noProject()
            val title = str("title")?.trim().orEmpty()
            if (title.isEmpty()) return@on fail(400, "请输入标题", "TITLE_REQUIRED")
            val id = store.id(if (table == "contactOrders") "co" else "vo")
            val order = obj("id" to id, "projectId" to param("pid"), "createdById" to userId, "status" to "draft", "date" to today(), "createdAt" to now())
            order.merge(json, "id", "projectId", "createdById", "createdAt")
            order.addProperty("title", title)
            order.addProperty("updatedAt", now())
            store.table(table)[id] = order
            ok(orderView(order))
        }

        on("GET|PUT|PATCH|DELETE", "projects/{pid}/$path/{id}") {
            project(param("pid")) ?: return@on noProject()
            val order = store.table(table)[param("id")]?.takeIf { it.s("projectId") == param("pid") } ?: return@on fail(404, "单据不存在", "ORDER_NOT_FOUND")
            if (method != "GET" && order.s("createdById") != userId && !canManage(param("pid"))) return@on fail(403, "无权修改该单据", "FORBIDDEN")
            when (method) {
                "DELETE" -> { store.table(table).remove(param("id")); return@on ok(obj("id" to param("id"))) }
                "PUT", "PATCH" -> { order.merge(json, "id", "projectId", "createdById", "createdAt"); order.addProperty("updatedAt", now()) }
            }
            ok(orderView(order))
        }

        on("GET|POST", "projects/{pid}/$path/{id}/export") {
            val project = project(param("pid")) ?: return@on noProject()
            val order = store.table(table)[param("id")]?.takeIf { it.s("projectId") == param("pid") } ?: return@on fail(404, "单据不存在", "ORDER_NOT_FOUND")
            val lines = mutableListOf("项目：${project.s("name")}", "标题：${order.s("title")}", "日期：${order.s("date")}")
            listOf("reason" to "事由", "content" to "内容", "locationPart" to "部位", "status" to "状态").forEach { (key, label) -> order.s(key)?.let { lines += "$label：$it" } }
            order.getAsJsonArray("quantities")?.forEach { q -> q.asJsonObject.let { lines += "工程量：${it.s("item")} ${it.s("qty")} ${it.s("unit")}" } }
            val name = "${if (table == "contactOrders") "联系单" else "签证单"}_${order.s("title")}"
            if (str("format") == "pdf") bytesReply(Documents.PDF, Documents.pdf(name, listOf(lines)), "$name.pdf")
            else bytesReply(Documents.DOCX, Documents.docx(name, lines), "$name.docx")
        }
    }

    // Weather stand-in: computed from the position and the day, no outside service.
    on("GET", "weather") {
        val lat = str("lat")?.toDoubleOrNull() ?: 0.0
        val lng = str("lng")?.toDoubleOrNull() ?: 0.0
        val seed = Math.floorMod((lat * 100).toLong() * 31 + (lng * 100).toLong() + LocalDate.now().toEpochDay(), 1000L).toInt()
        val kinds = listOf("晴", "多云", "阴", "小雨", "中雨")
        val high = (32 - kotlin.math.abs(lat) / 2).toInt() - seed % 5
        val place = "%.2f,%.2f".format(lat, lng)
        ok(obj("weather" to kinds[seed % kinds.size], "temperature" to "${high - 4}℃", "windForce" to "${1 + seed % 4}级", "city" to place,
            "address" to place, "weatherPlace" to place, "highTemp" to "$high℃", "lowTemp" to "${high - 8}℃"))
    }
}

private fun Call.applyWorker(worker: JsonObject) {
    listOf("trade", "phone", "remark").forEach { key -> str(key)?.let { worker.addProperty(key, it) } }
    str("dailyWage")?.toDoubleOrNull()?.let { worker.addProperty("dailyWage", it) }
}

private fun Call.orderView(order: JsonObject): JsonObject = order.copy().apply {
    addProperty("creatorName", store.displayName(order.s("createdById").orEmpty()))
    if (order.s("id")!!.startsWith("co")) addProperty("visaCount", store.table("visaOrders").values.count { it.s("contactOrderId") == order.s("id") })
    else addProperty("contactOrderTitle", store.table("contactOrders")[order.s("contactOrderId")]?.s("title"))
}
