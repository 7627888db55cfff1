/*
 * Gives shared Kotlin code a typed front for one host-native module. Each method packs its
 * arguments into a NavParams object and calls one of two bridge calls: syncToNativeMethod, whose
 * reply is turned into a string on the spot, or asyncToNativeMethod, whose callback reads named
 * fields from the returned NavParams and passes plain strings or lists to the caller's lambda.
 * Most methods turn a null or blank native answer into "" or into a fixed fallback such as
 * "denied", "skip" or an "ERR:"-prefixed message, so callers test strings rather than nulls. File
 * picking accepts three reply shapes and folds them into PickedLocalFile lists through the two
 * top-level parsers.
 */
package com.elvaria.jalderel.bridge

import com.tencent.kuikly.core.module.Module
import com.tencent.kuikly.core.nvi.serialization.json.JSONArray
import com.tencent.kuikly.core.nvi.serialization.json.JSONObject as NavParams

/**
 * Holds no fields of its own, so each call stands alone and any order between calls is kept by the
 * native side, not here.
 */
class ZhujNativeModule : Module() {
    
    /**
     * Returns the companion constant, so the name used to look the module up and the name the
     * bridge sends stay the same string.
     */
    override fun moduleName(): String = MODULE_NAME

    /**
     * A null reply becomes "", so callers always get a string; any other value is passed through
     * untouched.
     */
    fun isWechatInstalled(): String = syncToNativeMethod("isWechatInstalled", null, null)?.toString() ?: ""

    /**
     * Fire-and-forget: there is no callback and no return value, so the caller cannot learn
     * whether the preview opened.
     */
    fun openPreview(url: String) {
        val j = NavParams()
        j.putString(url, "url")
        asyncToNativeMethod("openPreview", j, null)
    }

    /** The month's attendance ("attendance") or check-in ("checkins") sheet in the host's AttendancePreviewActivity. */
    fun openAttendancePreview(projectId: String, type: String, month: String) {
        val j = NavParams()
        // All three values are sent as given, with no check on type or month format.
        j.putString(projectId, "projectId"); j.putString(type, "type"); j.putString(month, "month")
        asyncToNativeMethod("openAttendancePreview", j, null)
    }

    /**
     * Unlike openPreview this is synchronous, so the caller gets the native reply string back at
     * once.
     */
    fun openExternal(url: String): String {
        val j = NavParams()
        j.putString(url, "url")
        return syncToNativeMethod("openExternal", j, null)?.toString() ?: ""
    }

    fun showHtml(html: String, baseUrl: String, title: String = ""): String {
        val j = NavParams()
        j.putString(html, "html")
        j.putString(baseUrl, "baseUrl")
        // A blank title leaves the "title" key out entirely rather than sending an empty or
        // whitespace value.
        if (!title.isBlank()) j.putString(title, "title")
        return syncToNativeMethod("showHtml", j, null)?.toString() ?: ""
    }

    fun resetToLoginShell() {
        asyncToNativeMethod("resetToLoginShell", null, null)
    }

    fun copyText(text: String, toast: String = "") {
        val j = NavParams()
        j.putString(text, "text")
        // The toast key follows the same rule as showHtml's title: it is only sent when the text
        // has non-whitespace characters.
        if (!toast.isBlank()) j.putString(toast, "toast")
        asyncToNativeMethod("copyText", j, null)
    }

    /**
     * A missing or blank purchasesJson is replaced by "[]", so the caller can always parse the
     * first argument as a JSON array. A missing error becomes "".
     */
    fun pendingTeamApplePurchases(onResult: (String, String) -> Unit) =
        asyncToNativeMethod("pendingTeamApplePurchases", null) { data ->
            val purchases = data?.getString("purchasesJson", "") ?: ""
            val error = data?.getString("error", "")
            onResult(if (purchases.isBlank()) "[]" else purchases, error ?: "")
        }

    /**
     * Single-file wrapper over pickLocalFiles with a limit of 1. It reports the first file's path,
     * name and mime, or "" for each when no file came back, and always passes the error through.
     */
    fun pickLocalFile(kind: String, onResult: (String, String, String, String) -> Unit) =
        pickLocalFiles(kind, 1) { files, error ->
            val file = files.firstOrNull()
            onResult(file?.path.orEmpty(), file?.name.orEmpty(), file?.mime.orEmpty(), error)
        }

    /**
     * Sends the kind and limit to the native "pickLocalFile" call, the same name the single-file
     * wrapper ends up using. It then merges the reply's error fields and up to three file shapes
     * into one list and one error string.
     */
    fun pickLocalFiles(kind: String, limit: Int, onResult: (List<PickedLocalFile>, String) -> Unit) {
        val j = NavParams()
        j.putString(kind, "kind")
        // A limit below 1 is raised to 1. For example, a limit of 0 or -3 sends 1, so the native
        // side never receives a non-positive count.
        j.putInt(if (limit < 1) 1 else limit, "limit")
        asyncToNativeMethod("pickLocalFile", j) { data ->
            val path = data?.getString("path", "") ?: ""
            val error = data?.getString("error", "") ?: ""
            // A path that starts with "ERR:" carries an error message rather than a file, so it is
            // dropped from the single-path fallback.
            val legacyPath = if (path.startsWith("ERR:")) "" else path
            // The explicit error field wins. Otherwise an "ERR:" path becomes the error. For
            // example, path "ERR:x" with no error field gives finalError "ERR:x" and legacyPath
            // "".
            val finalError = when {
                !error.isBlank() -> error
                path.startsWith("ERR:") -> path
                else -> ""
            }
            // The raw "files" value is passed as is; the parser only uses it when it really is a
            // JSONArray.
            val structuredFiles = parsePickedLocalFilesArray(data?.getValue("files"))
            val legacyFiles = parsePickedLocalFiles(data?.getString("filesJson", "") ?: "")
            // Prefer the structured array, then the JSON string, then the single path
            val files = when {
                structuredFiles.isNotEmpty() -> structuredFiles
                legacyFiles.isNotEmpty() -> legacyFiles
                // In the single-path fallback, the name and mime come from top-level reply fields,
                // each "" when absent.
                !legacyPath.isBlank() -> {
                    listOf(
                        PickedLocalFile(
                            legacyPath,
                            data?.getString("name", "") ?: "",
                            data?.getString("mime", "") ?: "",
                        ),
                    )
                }
                else -> emptyList()
            }
            // Files and error are reported independently, so a caller can get a non-empty list
            // together with a non-empty error.
            onResult(files, finalError)
        }
    }

    /**
     * Wraps the single path in a list, so a blank path yields the same "ERR:" reply as an empty
     * list.
     */
    fun shareSystem(path: String, mime: String): String =
        shareSystem(listOf(path), mime)

    fun shareSystem(paths: List<String>, mime: String): String {
        // Entries are trimmed and blanks dropped. For example, [" a ", "", "b"] becomes ["a",
        // "b"].
        val files = paths.map { it.trim() }.filter { !it.isBlank() }
        // Returns early without calling native when nothing is left after trimming.
        if (files.isEmpty()) return "ERR:没有可分享的文件"
        val j = NavParams()
        j.putString(mime, "mime")
        // "path" always carries the first file. With two or more files, "paths" also carries every
        // file, newline-joined and including the first. For example, ["a", "b"] sends path "a" and
        // paths "a\nb".
        if (files.size == 1) {
            j.putString(files.first(), "path")
        } else {
            j.putString(files.first(), "path")
            j.putString(files.joinToString("\n"), "paths")
        }
        return syncToNativeMethod("shareSystem", j, null)?.toString() ?: ""
    }

    fun networkOnline(): String = syncToNativeMethod("networkOnline", null, null)?.toString() ?: ""

    /**
     * Path and error are both "" when the reply holds no data, so callers must check the path
     * before using it.
     */
    fun markupPhoto(url: String, onResult: (String, String) -> Unit) {
        val j = NavParams()
        j.putString(url, "url")
        asyncToNativeMethod("markupPhoto", j) { data ->
            val path = data?.getString("path", "") ?: ""
            val error = data?.getString("error", "")
            onResult(path, error ?: "")
        }
    }

    fun renderWatermark(
        path: String, front: Boolean, projectId: String, projectName: String, contractor: String,
        area: String, content: String, location: String, lat: String, lng: String, weather: String,
        temperature: String, wind: String, logoPath: String, apiBase: String, fromCache: Boolean,
        offline: Boolean, scale: Float = 1f, normX: Float = 0.04f, normY: Float = 0.06f,
        alpha: Float = 0.75f, bgMode: Int = 0, logoPoints: Int = 60,
        previewW: Float = 0f, previewH: Float = 0f,
        cardW: Float = 0f, cardH: Float = 0f,
        offsetX: Float = 0f, offsetY: Float = 0f,
        density: Float = 3f,
        rotation: Float = 0f,
        antiCode: String, timestamp: String,
        watermarkJson: String,
        person: String = "", supervisor: String = "", remark: String = "", showTime: Boolean = true,
        onResult: (String) -> Unit,
    ) {
        // Every value, numeric ones included, is sent as a string, so the native side parses them
        // back itself.
        val j = NavParams()
        // Boolean flags here travel as "1" for true and "" for false, not as "true" or "false".
        j.putString(path, "path"); j.putString(if (front) "1" else "", "front")
        // Floats use Kotlin's toString. For example, the default normX 0.04f is sent as "0.04" and
        // density 3f as "3.0".
        j.putString(scale.toString(), "scale")
        j.putString(normX.toString(), "normX"); j.putString(normY.toString(), "normY")
        j.putString(alpha.toString(), "alpha")
        j.putString(bgMode.toString(), "bgMode"); j.putString(logoPoints.toString(), "logoPoints")
        j.putString(previewW.toString(), "previewW"); j.putString(previewH.toString(), "previewH")
        j.putString(cardW.toString(), "cardW"); j.putString(cardH.toString(), "cardH")
        j.putString(offsetX.toString(), "offsetX"); j.putString(offsetY.toString(), "offsetY")
        j.putString(density.toString(), "density")
        j.putString(rotation.toString(), "rotation")
        // refWidth is fixed at "390" on every call; no parameter can change it.
        j.putString("390", "refWidth")
        j.putString(projectId, "projectId"); j.putString(projectName, "projectName")
        j.putString(contractor, "contractor"); j.putString(area, "area")
        j.putString(content, "content")
        j.putString(person, "person"); j.putString(supervisor, "supervisor"); j.putString(remark, "remark")
        j.putString(location, "location"); j.putString(lat, "lat"); j.putString(lng, "lng")
        j.putString(weather, "weather"); j.putString(temperature, "temperature"); j.putString(wind, "wind")
        j.putString(logoPath, "logoPath"); j.putString(apiBase, "apiBase")
        j.putString(if (fromCache) "1" else "", "fromCache"); j.putString(if (offline) "1" else "", "offline")
        j.putString(antiCode, "antiCode"); j.putString(timestamp, "timestamp")
        // showTime differs from the other flags and sends "0" rather than "" when false.
        j.putString(if (showTime) "1" else "0", "showTime")
        j.putString(watermarkJson, "watermarkJson")
        asyncToNativeMethod("renderWatermark", j) { data ->
            val s = data?.getString("result", "") ?: ""
            // A blank result becomes an "ERR:" message, so onResult never receives an empty
            // string.
            onResult(if (s.isBlank()) "ERR:没有烧录结果" else s)
        }
    }

    fun finishWatermarkUpload(id: String, projectId: String, detail: String) {
        val j = NavParams()
        j.putString(id, "id"); j.putString(projectId, "projectId"); j.putString(detail, "detail")
        // The sync reply is discarded, and the method returns nothing to its caller.
        syncToNativeMethod("finishWatermarkUpload", j, null)
    }

    fun markWatermarkResult(status: String, id: String, projectId: String, detail: String) {
        val j = NavParams()
        j.putString(status, "status"); j.putString(id, "id")
        j.putString(projectId, "projectId"); j.putString(detail, "detail")
        // Like finishWatermarkUpload, the reply is ignored; status is passed through without
        // checking.
        syncToNativeMethod("markWatermarkResult", j, null)
    }

    fun takeWatermarkGallery(): String = syncToNativeMethod("takeWatermarkGallery", null, null)?.toString() ?: ""

    fun lastWatermarkResult(): String = syncToNativeMethod("lastWatermarkResult", null, null)?.toString() ?: ""

    /**
     * Returns the native reply string untouched, or "" for null; its format is set by the native
     * side.
     */
    fun listExports(projectId: String): String {
        val j = NavParams(); j.putString(projectId, "projectId")
        return syncToNativeMethod("listExports", j, null)?.toString() ?: ""
    }

    fun indexExport(path: String, name: String, mime: String, projectId: String, projectName: String, month: String): String {
        val j = NavParams()
        j.putString(path, "path"); j.putString(name, "name"); j.putString(mime, "mime")
        j.putString(projectId, "projectId"); j.putString(projectName, "projectName"); j.putString(month, "month")
        return syncToNativeMethod("indexExport", j, null)?.toString() ?: ""
    }

    fun deleteExport(path: String): String {
        val j = NavParams(); j.putString(path, "path")
        // A null or blank reply is turned into an "ERR:" message, so callers only see "" if native
        // itself never answers blank.
        val r = syncToNativeMethod("deleteExport", j, null)?.toString() ?: ""
        return if (r.isBlank()) "ERR:删除失败" else r
    }

    fun openLocal(path: String, mime: String): String {
        val j = NavParams(); j.putString(path, "path"); j.putString(mime, "mime")
        return syncToNativeMethod("openLocal", j, null)?.toString() ?: ""
    }

    /**
     * The draft is sent as one opaque JSON string, without being parsed or checked here.
     */
    fun saveLogDraft(json: String): String {
        val j = NavParams(); j.putString(json, "json")
        return syncToNativeMethod("saveLogDraft", j, null)?.toString() ?: ""
    }

    /**
     * Sends the same three fields as deleteLogDraft, so both calls take identical argument sets.
     */
    fun loadLogDraft(projectId: String, logDate: String, logType: String): String {
        val j = NavParams()
        j.putString(projectId, "projectId"); j.putString(logDate, "logDate"); j.putString(logType, "logType")
        return syncToNativeMethod("loadLogDraft", j, null)?.toString() ?: ""
    }

    fun deleteLogDraft(projectId: String, logDate: String, logType: String): String {
        val j = NavParams()
        j.putString(projectId, "projectId"); j.putString(logDate, "logDate"); j.putString(logType, "logType")
        return syncToNativeMethod("deleteLogDraft", j, null)?.toString() ?: ""
    }

    fun listLogDrafts(projectId: String): String {
        val j = NavParams(); j.putString(projectId, "projectId")
        return syncToNativeMethod("listLogDrafts", j, null)?.toString() ?: ""
    }

    /**
     * Returns the raw queue string; ackWatermarkShot and failWatermarkShot take a path from it and
     * discard their own replies.
     */
    fun watermarkShotQueue(): String = syncToNativeMethod("watermarkShotQueue", null, null)?.toString() ?: ""

    fun ackWatermarkShot(path: String) {
        val j = NavParams(); j.putString(path, "path")
        syncToNativeMethod("ackWatermarkShot", j, null)
    }

    fun failWatermarkShot(path: String, message: String) {
        val j = NavParams()
        j.putString(path, "path"); j.putString(message, "message")
        syncToNativeMethod("failWatermarkShot", j, null)
    }

    fun today(): String = syncToNativeMethod("today", null, null)?.toString() ?: ""

    fun addExtraRecorder(projectId: String, name: String): String {
        val j = NavParams()
        j.putString(projectId, "projectId"); j.putString(name, "name")
        return syncToNativeMethod("addExtraRecorder", j, null)?.toString() ?: ""
    }

    fun removeExtraRecorder(projectId: String, name: String): String {
        val j = NavParams()
        j.putString(projectId, "projectId"); j.putString(name, "name")
        return syncToNativeMethod("removeExtraRecorder", j, null)?.toString() ?: ""
    }

    fun listExtraRecorders(projectId: String): String {
        val j = NavParams(); j.putString(projectId, "projectId")
        return syncToNativeMethod("listExtraRecorders", j, null)?.toString() ?: ""
    }

    /**
     * All seven payment fields are sent exactly as received. A blank result becomes an "ERR:"
     * message so the callback never gets "".
     */
    fun startWechatPay(
        appId: String,
        partnerId: String,
        prepayId: String,
        packageValue: String,
        nonceStr: String,
        timeStamp: String,
        sign: String,
        onResult: (String) -> Unit,
    ) {
        val j = NavParams()
        j.putString(appId, "appId")
        j.putString(partnerId, "partnerId")
        j.putString(prepayId, "prepayId")
        j.putString(packageValue, "packageValue")
        j.putString(nonceStr, "nonceStr")
        j.putString(timeStamp, "timeStamp")
        j.putString(sign, "sign")
        asyncToNativeMethod("startWechatPay", j) { data ->
            val s = data?.getString("result", "") ?: ""
            onResult(if (s.isBlank()) "ERR:没有微信支付结果" else s)
        }
    }

    /**
     * No fallback error is made: resultStatus and memo go to the caller as returned, each "" when
     * missing, and the caller reads them.
     */
    fun startAlipay(orderString: String, onResult: (String, String) -> Unit) {
        val j = NavParams()
        j.putString(orderString, "orderString")
        asyncToNativeMethod("startAlipay", j) { data ->
            val resultStatus = data?.getString("resultStatus", "") ?: ""
            val memo = data?.getString("memo", "")
            onResult(resultStatus, memo ?: "")
        }
    }

    fun isAlipayInstalled(): String = syncToNativeMethod("isAlipayInstalled", null, null)?.toString() ?: ""

    /**
     * The error field wins. Otherwise an error is only made up when all three product fields are
     * blank. For example, weekly "", monthly "m", yearly "" gives finalError "".
     */
    fun loadAppleProducts(onResult: (String, String, String, String, String) -> Unit) =
        asyncToNativeMethod("loadAppleProducts", null) { data ->
            val weekly = data?.getString("weekly", "") ?: ""
            val monthly = data?.getString("monthly", "") ?: ""
            val yearly = data?.getString("yearly", "") ?: ""
            val pricesJson = data?.getString("pricesJson", "") ?: ""
            val error = data?.getString("error", "") ?: ""
            val finalError = when {
                !error.isBlank() -> error
                weekly.isBlank() && monthly.isBlank() && yearly.isBlank() -> "ERR:没有 Apple 商品结果"
                else -> ""
            }
            onResult(weekly, monthly, yearly, pricesJson, finalError)
        }

    fun purchaseApple(
        productKey: String,
        upgradePlanId: String? = null,
        onResult: (String, String, String) -> Unit,
    ) {
        val j = NavParams()
        j.putString(productKey, "productKey")
        // upgradePlanId is only sent when it is non-null and not blank, so the key is absent
        // otherwise.
        if (upgradePlanId != null && !upgradePlanId.isBlank()) {
            j.putString(upgradePlanId, "upgradePlanId")
        }
        asyncToNativeMethod("purchaseApple", j) { data ->
            val error = data?.getString("error", "") ?: ""
            val transactionId = data?.getString("transactionId", "") ?: ""
            val jws = data?.getString("jwsTransaction", "") ?: ""
            val finalError = when {
                !error.isBlank() -> error
                // A purchase counts only with both the transaction id and the JWS. If either is
                // blank, the error is set while the other value is still passed along.
                transactionId.isBlank() || jws.isBlank() -> "ERR:没有 Apple 购买结果"
                else -> ""
            }
            onResult(transactionId, jws, finalError)
        }
    }

    /**
     * Same checks as purchaseApple, with its own fallback message when either transaction value is
     * blank.
     */
    fun currentAppleEntitlement(onResult: (String, String, String) -> Unit) =
        asyncToNativeMethod("currentAppleEntitlement", null) { data ->
            val error = data?.getString("error", "") ?: ""
            val transactionId = data?.getString("transactionId", "") ?: ""
            val jws = data?.getString("jwsTransaction", "") ?: ""
            val finalError = when {
                !error.isBlank() -> error
                transactionId.isBlank() || jws.isBlank() -> "ERR:无有效权益"
                else -> ""
            }
            onResult(transactionId, jws, finalError)
        }

    /**
     * Same checks again; a missing transaction id or JWS is reported as nothing to restore.
     */
    fun restoreApplePurchases(onResult: (String, String, String) -> Unit) =
        asyncToNativeMethod("restoreApplePurchases", null) { data ->
            val error = data?.getString("error", "") ?: ""
            val transactionId = data?.getString("transactionId", "") ?: ""
            val jws = data?.getString("jwsTransaction", "") ?: ""
            val finalError = when {
                !error.isBlank() -> error
                transactionId.isBlank() || jws.isBlank() -> "ERR:没有可恢复的购买"
                else -> ""
            }
            onResult(transactionId, jws, finalError)
        }

    fun finishAppleTransaction(transactionId: String): String {
        val j = NavParams()
        j.putString(transactionId, "transactionId")
        val s = syncToNativeMethod("finishAppleTransaction", j, null)?.toString() ?: "" 
        // A blank reply becomes an "ERR:" message, so callers can treat any non-"ERR:" value as
        // the native answer.
        return if (s.isBlank()) "ERR:没有 finish 结果" else s
    }

    /**
     * A null or blank reply is reported as "denied", so an unanswered query is treated like a
     * refusal; micPermission and locationPermission do the same.
     */
    fun cameraPermission(): String {
        val s = syncToNativeMethod("cameraPermission", null, null)?.toString() ?: ""
        return if (s.isBlank()) "denied" else s
    }

    fun micPermission(): String {
        val s = syncToNativeMethod("micPermission", null, null)?.toString() ?: ""
        return if (s.isBlank()) "denied" else s
    }

    fun locationPermission(): String {
        val s = syncToNativeMethod("locationPermission", null, null)?.toString() ?: ""
        return if (s.isBlank()) "denied" else s
    }

    fun lastLocation(): String = syncToNativeMethod("lastLocation", null, null)?.toString() ?: ""

    fun playMessageTone(): String = syncToNativeMethod("playMessageTone", null, null)?.toString() ?: ""

    fun flushReminderClock(): String = syncToNativeMethod("flushReminderClock", null, null)?.toString() ?: ""

    fun resyncReminderClock(): String = syncToNativeMethod("resyncReminderClock", null, null)?.toString() ?: ""

    fun openReminderClock(): String = syncToNativeMethod("openReminderClock", null, null)?.toString() ?: ""

    /**
     * errCode is -1 when the reply held no data at all. The string fields and message become ""
     * when absent.
     */
    fun startAppleLogin(onResult: (String, String, String, Int?, String) -> Unit) =
        asyncToNativeMethod("startAppleLogin", null) { data ->
            val identityToken = data?.getString("identityToken", "") ?: ""
            val fullName = data?.getString("fullName", "") ?: ""
            val authorizationCode = data?.getString("authorizationCode", "") ?: ""
            val errCode = data?.getInt(0, "errCode") ?: -1
            val message = data?.getString("message", "")
            onResult(identityToken, fullName, authorizationCode, errCode, message ?: "")
        }

    fun startHuaweiLogin(onResult: (String, Int?, String) -> Unit) =
        asyncToNativeMethod("startHuaweiLogin", null) { data ->
            var authorizationCode = data?.getString("authorizationCode", "") ?: ""
            // When "authorizationCode" is blank, the "code" field is used instead, so either reply
            // key works.
            if (authorizationCode.isBlank()) {
                authorizationCode = data?.getString("code", "") ?: ""
            }
            // As with Apple login, -1 marks a reply that carried no data.
            val errCode = data?.getInt(0, "errCode") ?: -1
            val message = data?.getString("message", "")
            onResult(authorizationCode, errCode, message ?: "")
        }

    fun startWechatLogin(state: String? = null, onResult: (String, Int?, String) -> Unit) {
        // A null or blank state sends no params at all, rather than an object without the key.
        val j = if (state == null || state.isBlank()) {
            null
        } else {
            NavParams().also { it.putString(state, "state") }
        }
        asyncToNativeMethod("startWechatLogin", j) { data ->
            val code = data?.getString("code", "") ?: ""
            val errCode = data?.getInt(0, "errCode") ?: -1
            val message = data?.getString("message", "")
            onResult(code, errCode, message ?: "")
        }
    }

    fun consumePendingWechatCode(): String = syncToNativeMethod("consumePendingWechatCode", null, null)?.toString() ?: ""

    fun appVersion(): String = syncToNativeMethod("appVersion", null, null)?.toString() ?: ""

    fun reminderState(): String = syncToNativeMethod("reminderState", null, null)?.toString() ?: ""

    fun applyReminder(enabled: Boolean, hour: Int, minute: Int, onResult: (String) -> Unit) {
        val j = NavParams()
        // enabled is sent as 1 or 0, and "interactive" is always 1. hour and minute are passed
        // without range checks.
        j.putInt(if (enabled) 1 else 0, "enabled")
        j.putInt(hour, "hour")
        j.putInt(minute, "minute")
        j.putInt(1, "interactive")
        asyncToNativeMethod("applyReminder", j) { data ->
            val s = data?.getString("result", "") ?: ""
            // A blank result is reported as "skip" rather than as an error.
            onResult(if (s.isBlank()) "skip" else s)
        }
    }

    fun checkAppUpdate(onResult: (String) -> Unit) =
        asyncToNativeMethod("checkAppUpdate", null) { data ->
            val s = data?.getString("result", "") ?: ""
            // A blank result becomes an "ERR:" message so callers never see an empty outcome.
            onResult(if (s.isBlank()) "ERR:检查更新失败" else s)
        }

    fun installAppUpdate(url: String, onResult: (String) -> Unit) {
        val j = NavParams(); j.putString(url, "url")
        asyncToNativeMethod("installAppUpdate", j) { data ->
            val s = data?.getString("result", "") ?: ""
            // Same fallback pattern: a blank reply is reported as an "ERR:" message.
            onResult(if (s.isBlank()) "ERR:没有开始下载" else s)
        }
    }

    fun shareWechat(path: String, title: String, kind: String, onResult: (String) -> Unit) {
        val j = NavParams()
        j.putString(path, "path"); j.putString(title, "title"); j.putString(kind, "kind")
        asyncToNativeMethod("shareWechat", j) { data ->
            val s = data?.getString("result", "") ?: ""
            // A blank share result becomes an "ERR:" message.
            onResult(if (s.isBlank()) "ERR:没有微信分享结果" else s)
        }
    }

    fun saveImageToAlbum(path: String, onResult: (String) -> Unit) {
        val j = NavParams(); j.putString(path, "path")
        asyncToNativeMethod("saveImageToAlbum", j) { data ->
            val s = data?.getString("result", "") ?: ""
            // The fallback message tells the user that the marked image is still kept and the
            // upload can be retried.
            onResult(if (s.isBlank()) "ERR:存到相册失败，标注图仍保留，请重试上传" else s)
        }
    }

    fun openAppUpdate(onResult: (String) -> Unit) =
        asyncToNativeMethod("openAppUpdate", null) { data ->
            val s = data?.getString("result", "") ?: ""
            onResult(if (s.isBlank()) "ERR:没有打开更新" else s)
        }

    /**
     * orEmpty has the same effect as the "?: """ used elsewhere: null becomes "".
     */
    fun deviceOrientation(): String = syncToNativeMethod("deviceOrientation", null, null)?.toString().orEmpty()

    fun requestLocation(): String = syncToNativeMethod("requestLocation", null, null)?.toString() ?: ""

    /**
     * A missing value becomes "", and no error string is made, so "" is the only sign of failure.
     */
    fun freshLocation(onResult: (String) -> Unit) =
        asyncToNativeMethod("freshLocation", null) { data ->
            val value = data?.getString("value", "")
            onResult(value ?: "")
        }

    fun setThemeMode(mode: String): String {
        val j = NavParams(); j.putString(mode, "mode")
        return syncToNativeMethod("setThemeMode", j, null)?.toString().orEmpty()
    }

    fun setStatusBarContent(style: String): String {
        val j = NavParams(); j.putString(style, "style")
        return syncToNativeMethod("setStatusBarContent", j, null)?.toString().orEmpty()
    }

    fun themeMode(): String = syncToNativeMethod("themeMode", null, null)?.toString().orEmpty()

    fun systemDark(): String = syncToNativeMethod("systemDark", null, null)?.toString().orEmpty()

    /**
     * Fire-and-forget with no reply or callback.
     */
    fun openAppSettings() { asyncToNativeMethod("openAppSettings", null, null) }

    fun beginVoice(): String = syncToNativeMethod("beginVoice", null, null)?.toString().orEmpty()

    fun endVoice(): String = syncToNativeMethod("endVoice", null, null)?.toString().orEmpty()

    /**
     * Sends both id and url in one call; the reply string is returned with null mapped to "".
     */
    fun toggleVoice(id: String, url: String): String {
        val j = NavParams(); j.putString(id, "id"); j.putString(url, "url")
        return syncToNativeMethod("toggleVoice", j, null)?.toString().orEmpty()
    }

    companion object {
        /**
         * moduleName returns this constant, so it is the one place the bridge name is set.
         */
        const val MODULE_NAME = "ZhujNativeModule"
    }
}

/**
 * Returns the empty list for a blank input, or when parsing throws anything at all, errors
 * included.
 */
internal fun parsePickedLocalFiles(raw: String): List<PickedLocalFile> {
    // A blank string returns at once, without building a JSONArray.
    if (raw.isBlank()) return emptyList()
    return try {
        // A parsed array goes through the same filter as the structured "files" value, so both
        // reply forms keep the same path rules.
        parsePickedLocalFilesArray(JSONArray(raw))
    } catch (e: Throwable) {
        emptyList()
    }
}

/**
 * A null array or one with no elements gives the empty list. Elements that are not NavParams are
 * skipped without notice. Kept entries keep their array order, and a missing name or mime
 * becomes "".
 */
internal fun parsePickedLocalFilesArray(array: Any?): List<PickedLocalFile> {
    // Any value that is not a JSONArray, such as a string or number, gives the empty list.
    val values = array as? JSONArray ?: return emptyList()
    return buildList {
        for (index in 0 until values.length()) {
            // The safe cast yields null for non-object elements, and continue skips them.
            val item = values.opt(index) as? NavParams ?: continue
            val path = item.optString("path", "")
            // Skip blank paths and entries reporting an error
            if (!path.isBlank() && !path.startsWith("ERR:")) {
                // For example, [{"path":"ERR:x"}, {"path":"/a","name":"a.jpg"}] keeps one file
                // with path "/a", name "a.jpg" and mime "".
                add(PickedLocalFile(path, item.optString("name", ""), item.optString("mime", "")))
            }
        }
    }
}
