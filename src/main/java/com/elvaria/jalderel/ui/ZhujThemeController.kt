/*
 * Keeps the theme mode and the system dark flag as Compose state. refresh seeds them from the
 * native module, and apply changes them after saving through native first. dark uses an explicit
 * dark or light mode directly and falls back to the system flag for system.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.mutableStateOf

import com.elvaria.jalderel.bridge.ZhujNativeModule

// 主题模式：经 native 持久化，并以 Compose state 暴露当前值。
object ZhujThemeController {
    private val modeState = mutableStateOf("system")
    private val systemDarkState = mutableStateOf(false)
    var seeded: Boolean = false
        private set

    val mode: String get() = modeState.value
    val systemDark: Boolean get() = systemDarkState.value

    val dark: Boolean
        get() = when (mode) {
            "dark" -> true
            "light" -> false
            else -> systemDark
        }

    private fun setMode(next: String) {
        modeState.value = next
    }

    private fun setSystemDark(value: Boolean) {
        systemDarkState.value = value
    }

    fun refresh(native: ZhujNativeModule) {
        // Unknown values from native fall back to system. The dark flag is true only for the
        // string 1.
        val next = when (val value = native.themeMode()) {
            "system", "dark", "light" -> value
            else -> "system"
        }
        val dark = native.systemDark() == "1"
        setMode(next)
        setSystemDark(dark)
        seeded = true
    }

    fun apply(native: ZhujNativeModule, next: String): String {
        val value = when (next) {
            "system", "dark", "light" -> next
            else -> "system"
        }
        val result = native.setThemeMode(value)
        // On an ERR: or blank result, the mode, the dark flag and seeded stay as they were, and a
        // blank result is turned into an error message.
        if (result.startsWith("ERR:") || result.isBlank()) {
            return if (result.isBlank()) "ERR:主题没有保存" else result
        }

        setMode(value)
        setSystemDark(native.systemDark() == "1")
        seeded = true
        return result
    }
}
