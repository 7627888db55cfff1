/*
 * Keeps each user's last project list as JSON in shared preferences under a per-user key, so load
 * returns what save last wrote for that user. A blank userId turns off both reading and writing.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.core.module.SharedPreferencesModule
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json
import app.model.Project

/** 多项目下可读的上次列表（键随当前用户隔离）。 */
object ZhujProjectCache {
    private val json = Json {
        ignoreUnknownKeys = true
    }

    /**
     * For example, userId "u1" maps to zhuj_project_cache_u1.
     */
    private fun key(userId: String): String = "zhuj_project_cache_$userId"

    fun load(prefs: SharedPreferencesModule, userId: String): List<Project> {
        if (userId.isBlank()) return emptyList()
        val s = prefs.getString(key(userId)) ?: ""
        if (s.isBlank()) return emptyList()
        // Corrupt or incompatible stored data yields an empty list instead of throwing.
        return runCatching { json.decodeFromString(ListSerializer(Project.serializer()), s) }
            .getOrElse { emptyList() }
    }

    fun save(prefs: SharedPreferencesModule, userId: String, projects: List<Project>) {
        if (userId.isBlank()) return
        // If encoding fails, save returns without writing, which leaves any earlier cached list in
        // place.
        val out = runCatching {
            json.encodeToString(ListSerializer(Project.serializer()), projects)
        }.getOrNull() ?: return
        prefs.setString(key(userId), out)
    }
}
