/*
 * Burns a construction watermark onto a photo, uploads it and records the outcome, returning "ok"
 * or an "ERR:"-prefixed message. The timestamp and anti-counterfeit code are made once, before
 * rendering, so the burned image and the uploaded JSON carry the same values. The native renderer
 * is awaited through a callback. If the host burns the watermark itself, its result ends the flow
 * here. Otherwise the returned local file is read, uploaded with the same JSON, and its photo id
 * is passed to markWatermarkResult. Every failure after the project check reports fail with the
 * project id.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.bridge.localFileReady
import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.bridge.zhujLocalStamp
import com.elvaria.jalderel.bridge.zhujNowMillis
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.camera
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlin.coroutines.resume
import kotlin.random.Random

/**
 * 提交一次「烧录水印 → 上传 → 落库」。
 * 这里用 suspendCancellableCoroutine 挂起等渲染回调。
 * [progress] 推送进度文案。返回 "ok" 或 "ERR:..."。
 */
suspend fun commitSharedWatermark(
    nav: ZhujNav,
    path: String, front: Boolean, projectId: String, projectName: String,
    contractor: String, area: String, content: String, location: String,
    lat: String, lng: String, weather: String, temperature: String, wind: String,
    logoPath: String, apiBase: String, fromCache: Boolean, offline: Boolean,
    scale: Float, normX: Float, normY: Float, alpha: Float, bgMode: Int,
    logoPoints: Int, previewW: Float, previewH: Float, cardW: Float, cardH: Float,
    offsetX: Float, offsetY: Float, density: Float,
    rotation: Float = 0f,
    person: String = "", supervisor: String = "", remark: String = "",
    showTime: Boolean = true,
    progress: suspend (String) -> Unit = {},
): String {
    // The fail report goes out before any rendering starts, with an empty project id because there
    // is none to send.
    if (projectId.isBlank()) {
        nav.native_().markWatermarkResult("fail", "", "", "请先选择项目")
        return "ERR:请先选择项目"
    }
    // 水印时间:显示开关打开才生成;关闭则留空。
    val stamp = if (showTime) zhujLocalStamp(zhujNowMillis()) else ""
    // 前端先生成防伪码
    val code = watermarkAntiCode()
    // The same string is passed to both the renderer and the upload, so the server gets exactly
    // the fields that were drawn; showTime is sent as the text "1" or "0", not as a boolean.
    val watermarkJson = JsonObject(mapOf(
        "projectId" to JsonPrimitive(projectId),
        "projectName" to JsonPrimitive(projectName),
        "contractorUnit" to JsonPrimitive(contractor),
        "constructionArea" to JsonPrimitive(area),
        "constructionContent" to JsonPrimitive(content),
        "constructionPerson" to JsonPrimitive(person),
        "supervisorPerson" to JsonPrimitive(supervisor),
        "remark" to JsonPrimitive(remark),
        "lat" to JsonPrimitive(lat), "lng" to JsonPrimitive(lng),
        "weather" to JsonPrimitive(weather), "temperature" to JsonPrimitive(temperature),
        "windForce" to JsonPrimitive(wind), "location" to JsonPrimitive(location),
        "timestamp" to JsonPrimitive(stamp),
        "antiCounterfeitCode" to JsonPrimitive(code),
        "showTime" to JsonPrimitive(if (showTime) "1" else "0"),
    )).toString()
    // The wording depends on whether the host will do the burning.
    progress(if (nav.burnsWatermarkOnHost()) "正在处理…" else "正在烧录水印…")
    // 渲染水印超时 35s,上传另计 60s。
    val rendered = withTimeoutOrNull(35_000) {
        // The isActive check stops a late callback, one that arrives after the 35s timeout has
        // cancelled this wait, from resuming a dead continuation; resuming twice would throw.
        suspendCancellableCoroutine { cont ->
            nav.native_().renderWatermark(
                path, front, projectId, projectName, contractor, area,
                content, location, lat, lng, weather, temperature, wind, logoPath,
                apiBase, fromCache, offline,
                scale, normX, normY,
                alpha, bgMode, logoPoints,
                previewW, previewH,
                cardW, cardH,
                offsetX, offsetY, density,
                rotation, code, stamp, watermarkJson,
                person, supervisor, remark, showTime,
            ) { value -> if (cont.isActive) cont.resume(value) }
        }
    }
    // A null means the 35s timeout ran out, and a blank value means the renderer answered with
    // nothing; either case becomes an error string.
    val burned = when {
        rendered == null -> "ERR:烧录超时"
        rendered.isBlank() -> "ERR:没有烧录结果"
        else -> rendered
    }
    // 拿不到结果一律走 fail;宿主不负责烧录时由这里上报失败。
    if (burned.startsWith("ERR:")) {
        if (!nav.burnsWatermarkOnHost()) nav.native_().markWatermarkResult("fail", "", projectId, burned.removePrefix("ERR:"))
        return burned
    }
    // The host has already handled the photo, so no result is reported from here.
    if (burned == "ok") return "ok"      // 宿主侧已完成
    // In host mode only "ok" counts as success; any other value, such as a file path, is treated
    // as a missing result.
    if (nav.burnsWatermarkOnHost()) return "ERR:没有烧录结果"

    // ---- 返回的是已烧录照片的本地路径:剥 file:// → 读字节 → 上传 → 落库 ----
    val filePath = burned.removePrefix("file://").trim()
    if (filePath.isBlank() || !localFileReady(filePath)) {
        nav.native_().markWatermarkResult("fail", "", projectId, "无法读取照片")
        return "ERR:无法读取照片"
    }
    // A read exception becomes null, so it takes the same failure path as an empty file.
    val bytes = runCatching { readLocalFile(filePath) }.getOrNull()
    if (bytes == null || bytes.isEmpty()) {
        nav.native_().markWatermarkResult("fail", "", projectId, "无法读取照片")
        return "ERR:无法读取照片"
    }
    progress("正在上传…")
    // A null here means the 60s upload limit ran out; the return inside run leaves the whole
    // function.
    val uploaded = withTimeoutOrNull(60_000) {
        zhujCall { ZhujJalderelServices.camera().uploadPhoto("wm.jpg", projectId, watermarkJson, "image/jpeg", bytes) }
    } ?: run {
        nav.native_().markWatermarkResult("fail", "", projectId, "上传超时")
        return "ERR:上传超时"
    }
    val (body, err) = uploaded
    if (err != null || body == null) {
        // A blank error text is replaced with the generic upload-failed message.
        val msg = err?.takeIf { it.isNotBlank() } ?: "上传失败"
        nav.native_().markWatermarkResult("fail", "", projectId, msg)
        return "ERR:$msg"
    }
    // A parse exception and a null parse result are both reported as an upload failure.
    val res = runCatching { ZhujJalderelServices.camera().parseMessage(body) }.getOrNull()
        ?: run { nav.native_().markWatermarkResult("fail", "", projectId, "上传失败"); return "ERR:上传失败" }
    // A blank id counts as missing, even though the upload itself succeeded.
    val photoId = res.id?.takeIf { it.isNotBlank() }
        ?: run { nav.native_().markWatermarkResult("fail", "", projectId, "上传成功但没有照片 id"); return "ERR:上传成功但没有照片 id" }
    // A non-blank server warning replaces the default success message.
    nav.native_().markWatermarkResult("ok", photoId, projectId, res.warning?.takeIf { it.isNotBlank() } ?: "已烧工程水印")
    return "ok"
}

/** 生成 14 位防伪码(字符表不含易混的 I、O)。 */
fun watermarkAntiCode(): String {
    // There are 34 symbols; each of the 14 positions is drawn on its own, giving 34^14 possible
    // codes.
    val chars = "ABCDEFGHJKLMNPQRSTUVWXYZ0123456789"
    return buildString(14) {
        repeat(14) { append(chars[Random.nextInt(chars.length)]) }
    }
}
