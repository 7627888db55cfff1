package com.elvaria.app.data.model

// 版本检查结果
data class AppVersionInfo(
    val latestVersion: String = "",
    val minVersion: String = "",
    val downloadUrl: String = "",
    val updateNotes: String = "",
    val releaseNotes: String = "",
    val needsForceUpdate: Boolean = false,
    val needsUpdate: Boolean = false
)
