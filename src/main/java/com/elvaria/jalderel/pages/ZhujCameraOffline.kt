/*
 * Helpers for the offline camera flow. The last chosen project is kept in SharedPreferences under
 * a per-user key plus a global mirror key. writeLastProjectId fills both keys, readLastProjectId
 * prefers the per-user one, and resolveLastProjectId accepts a stored id only if it is in the
 * current project list. resolveProjects caches usable online results and otherwise falls back to
 * that cache.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.core.module.SharedPreferencesModule
import com.elvaria.jalderel.bridge.readLocalFile
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive
import app.model.Project

/**
 * 离线拍照相关函数：上传失败文案、离线队列行解析、"上次项目"偏好读写、
 * 候选项目解析（在线结果 / 缓存）与水印侧车读取。
 */

/** 全局（不分用户）的"上次项目" SharedPreferences key。 */
private const val PREF_LAST_PROJECT_MIRROR = "zhuj_last_project"

/** 失败文案：有已上传且仍有未上传时为「已上传 n 张，还有 m 张没传上。原因」，否则仅原因；原因空白时为「上传失败」。 */
fun drainFailureText(note: DrainNote): String {
    val msg = note.message?.takeIf { it.isNotBlank() } ?: "上传失败" // 空白原因按「上传失败」处理
    val pending = note.failed + note.waiting
    return when {
        note.uploaded > 0 && pending > 0 -> "已上传 ${note.uploaded} 张，还有 $pending 张没传上。$msg"
        else -> msg
    }
}

/** 按用户隔离的"上次项目" SharedPreferences key。 */
fun lastProjectPrefsKey(meId: String): String = "zhuj_last_project_$meId"

/** 当前项目：preferred 在列表中时用它，其次用已存的上次项目（在列表中时），否则取列表首项；列表为空返回空串。 */
fun resolveLastProjectId(projects: List<Project>, prefs: SharedPreferencesModule, meId: String, preferred: String = ""): String {
    if (projects.isEmpty()) return ""
    // A stale preferred id that is no longer in the list falls through to the saved id and then to
    // the first project.
    if (preferred.isNotBlank() && projects.any { it.id == preferred }) return preferred
    val saved = readLastProjectId(prefs, meId)
    if (saved.isNotBlank() && projects.any { it.id == saved }) return saved
    return projects.first().id
}

/** 解析一行 tab 分隔的离线队列记录（path、projectId、attempts、notBefore、lastError）。
 *  path 为空或以 `ERR:` 开头返回 null；其余缺失或无法解析的字段取空串 / 0。 */
fun parseQueueLine(line: String): QueueShot? {
    // limit = 6 puts everything after the fifth tab into an ignored sixth column, so a lastError
    // that contains a tab is cut at its first tab.
    val cols = line.split('\t', limit = 6)
    val id = cols.getOrNull(0)?.trim().orEmpty()
    if (id.isEmpty() || id.startsWith("ERR:")) return null
    return QueueShot(path = id, projectId = cols.getOrNull(1)?.trim().orEmpty(),
        attempts = cols.getOrNull(2)?.trim()?.toIntOrNull() ?: 0,
        notBefore = cols.getOrNull(3)?.trim()?.toLongOrNull() ?: 0L,
        lastError = cols.getOrNull(4)?.trim().orEmpty())
}

/** 读"上次项目"：先读按用户隔离的 key，为空再回退全局 key，都没有返回空串。 */
fun readLastProjectId(prefs: SharedPreferencesModule, meId: String): String {
    if (meId.isNotBlank()) {
        val own = prefs.getString(lastProjectPrefsKey(meId)).orEmpty()
        if (own.isNotBlank()) return own
    }
    return prefs.getString(PREF_LAST_PROJECT_MIRROR).orEmpty()
}

/**
 * 读取 `<path>.wm.json` 水印侧车：内容是含非空 timestamp 或 antiCounterfeitCode 的 JSON 对象时返回原文，
 * 否则（含读取、解码、解析失败）返回 null。
 */
fun watermarkSidecar(path: String): String? {
    if (path.isBlank()) return null
    // Each step is wrapped in runCatching, so a missing file, undecodable bytes or invalid JSON
    // all end in null instead of throwing.
    val bytes = runCatching { readLocalFile("$path.wm.json") }.getOrNull() ?: return null
    val json = runCatching { bytes.decodeToString() }.getOrNull()?.takeIf { it.isNotBlank() } ?: return null
    // Valid JSON that is not an object, such as an array, becomes null here; both fields then read
    // as empty, so the function returns null.
    val info = runCatching { Json.parseToJsonElement(json) }.getOrNull() as? JsonObject
    val ts = info?.plain("timestamp").orEmpty()
    val code = info?.plain("antiCounterfeitCode").orEmpty()
    return json.takeIf { ts.isNotBlank() || code.isNotBlank() }
}

/** 取顶层字段的原始内容；字段缺失、不是基本类型或为 null 时返回空串。 */
private fun JsonObject.plain(key: String): String {
    val element = this[key] ?: return ""
    return runCatching { element.jsonPrimitive.contentOrNull }.getOrNull() ?: ""
}

/** 写"上次项目"：projectId 空白时不写；同时写按用户隔离的 key（meId 非空白时）与全局 key。 */
fun writeLastProjectId(prefs: SharedPreferencesModule, meId: String, projectId: String) {
    if (projectId.isBlank()) return
    // The global key is written even when meId is blank, so a user without a per-user entry later
    // reads the most recent choice made by any user.
    if (meId.isNotBlank()) prefs.setString(lastProjectPrefsKey(meId), projectId)
    prefs.setString(PREF_LAST_PROJECT_MIRROR, projectId)
}

/** 候选项目：在线结果可用（ok 非 null 且 error 为 null）时按 id 去重保序并写缓存；
 *  否则回读缓存并去重，第二个字段在读到缓存或有 error 时为 true。 */
fun resolveProjects(nav: ZhujNav, userId: String, ok: List<Project>?, error: String?): CachedProjects {
    // Both conditions are needed: a non-null list that arrives with an error counts as a failure
    // and leaves the cache untouched.
    if (ok != null && error == null) {
        val keep = LinkedHashSet<String>()
        // LinkedHashSet.add returns false for an id already seen, so later duplicates are dropped
        // and first occurrences keep their order; for example, ids a, b, a give a, b.
        val unique = ok.filter { keep.add(it.id) }
        ZhujProjectCache.save(nav.prefs(), userId, unique)
        return CachedProjects(unique, false)
    }
    val cached = ZhujProjectCache.load(nav.prefs(), userId)
    val keep = LinkedHashSet<String>()
    val unique = cached.filter { keep.add(it.id) }
    // The flag is false only when the cache is empty and there was no error, for example a null
    // list with no error message.
    return CachedProjects(unique, unique.isNotEmpty() || error != null)
}
