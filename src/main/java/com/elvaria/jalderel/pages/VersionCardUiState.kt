/*
 * Version card UI state; by default it shows a reading-version line, no action, and is not busy.
 */
package com.elvaria.jalderel.pages

data class VersionCardUiState(
    val line: String = "正在读取版本",
    val note: String = "",
    val message: String = "",
    val action: String = "none",
    val downloadUrl: String = "",
    val busy: Boolean = false,
)
