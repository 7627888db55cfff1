package com.elvaria.jalderel.ui

import com.tencent.kuikly.compose.ui.graphics.Color

/**
 * Kotlin form of AuthColors.java (its decompiled copy, which Kotlin callers cannot read as Color).
 * Theme-dependent colours read ZhujThemeController.dark on each call and never cache the set.
 */
object AuthColors {
    private val Brand = Color(0xFFC49A00)
    private val OnBrand = Color(0xFF1A1200)
    private val WeChat = Color(0xFF07C160)
    private val Huawei = Color(0xFFCE0E2D)
    private val StatLog = Color(0xFF0B6E4F)
    private val StatPhoto = Color(0xFF1B4F72)
    private val StatFile = Color(0xFF4A3560)
    private val OnStat = Color(0xFFF7FAFC)
    private val OnStatMuted = Color(0xB3F7FAFC)

    private val set: ZhujColorSet
        get() = if (ZhujThemeController.dark) DarkZhujColors else LightZhujColors

    val page: Color get() = set.page
    val surface2: Color get() = set.surface2
    val surface3: Color get() = set.surface3
    val card: Color get() = set.card
    val ink: Color get() = set.ink
    val secondary: Color get() = set.secondary
    val muted: Color get() = set.muted
    val stroke: Color get() = set.stroke
    val strokeStrong: Color get() = set.strokeStrong

    /** Not theme-dependent, unlike brandInk, which comes from the current set. */
    val brand: Color get() = Brand
    val onBrand: Color get() = OnBrand
    val brandInk: Color get() = set.brandInk
    val weChat: Color get() = WeChat
    val huawei: Color get() = Huawei
    val statLog: Color get() = StatLog
    val statPhoto: Color get() = StatPhoto
    val statFile: Color get() = StatFile
    val onStat: Color get() = OnStat
    val onStatMuted: Color get() = OnStatMuted
    val danger: Color get() = set.danger
    val greenSoft: Color get() = set.greenSoft
    val yellowSoft: Color get() = set.yellowSoft
}
