package com.elvaria.jalderel.pages

/** App 自更新弹层的纯 UI 状态源。 */
data class AppUpdateUiState(
    val visible: Boolean = false,
    val force: Boolean = false,
    val current: String = "",
    val latest: String = "",
    val notes: String = "",
    val notesTitle: String = "更新内容",
    val kind: String = "none",
    val url: String = "",
    val busy: Boolean = false,
    val message: String = "",
)
