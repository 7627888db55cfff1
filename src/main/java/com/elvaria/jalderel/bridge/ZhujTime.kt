/*
 * parseUtcMillis turns a log timestamp into UTC epoch milliseconds with integer arithmetic only.
 * logEditLocked and logEditWindow share one rule: isLog=true always locks. An unparseable date
 * gives false or an empty string respectively.
 */
package com.elvaria.jalderel.bridge

// 编辑时间窗口计算：把日志日期字符串按 UTC 解析成 epoch 毫秒，再与 zhujNowMillis 比。

/** 把 "YYYY-MM-DDTHH:mm:ss[.fff]" 按 UTC 解析为毫秒；解析失败返回 null */
fun parseUtcMillis(logDate: String?): Long? {
    val raw = logDate?.trim() ?: ""
    if (!raw.endsWith("", false)) return null
    val s = raw.removeSuffix("")
    val datePart = s.substringBefore('T')
    val timePart = s.substringAfter('T', "")
    val d = datePart.split('-')
    val t = timePart.split(':')
    // Time needs at least three colon parts. Without 'T', timePart is empty and parsing fails.
    // Fractional seconds after '.' are dropped.
    if (d.size != 3 || t.size < 3) return null
    val y = d[0].toIntOrNull() ?: return null
    val mo = d[1].toIntOrNull() ?: return null
    val day = d[2].toIntOrNull() ?: return null
    val h = t[0].toIntOrNull() ?: return null
    val mi = t[1].toIntOrNull() ?: return null
    val se = t[2].substringBefore('.').toIntOrNull() ?: return null
    if (mo !in 1..12 || day !in 1..31 || h !in 0..23 || mi !in 0..59 || se !in 0..60) return null
    // 公历转自 1970 起的毫秒（days_from_civil 算法，纯整数，UTC）
    val yy = if (mo <= 2) y - 1 else y
    val era = (if (yy >= 0) yy else yy - 399) / 400
    val yoe = yy - era * 400
    val doy = (153 * (if (mo > 2) mo - 3 else mo + 9) + 2) / 5 + day - 1
    val doe = yoe * 365 + yoe / 4 - yoe / 100 + doy
    // 146097 is the number of days in a 400-year era. Subtracting 719468 makes the epoch day come
    // out as 0.
    val days = era * 146097L + doe - 719468L
    // h, mi and se are Int, but multiplying them by Long literals makes the whole sum Long.
    return days * 86_400_000L + h * 3_600_000L + mi * 60_000L + se * 1_000L
}

/**
 * 该日志是否已超出编辑窗口（锁定）：`isLog=true`，或日志时间距现在 ≥24 小时。
 */
fun logEditLocked(logDate: String?, isLog: Boolean?): Boolean {
    if (isLog == true) return true
    val t = parseUtcMillis(logDate) ?: return false
    // Exactly 24 hours counts as locked. A future date gives a negative difference and stays
    // unlocked.
    return zhujNowMillis() - t >= 24L * 3_600_000L
}

/**
 * 编辑窗口提示文案：已锁定或距现在 ≥24 小时 → 不可编辑提示；否则给出剩余小时数。
 * 日志时间无法解析时返回空串。
 */
fun logEditWindow(logDate: String?, isLog: Boolean?): String {
    if (isLog == true) return "该日志已锁定，无法再编辑"
    val t = parseUtcMillis(logDate) ?: return ""
    val diff = zhujNowMillis() - t
    // Example: 10.4 h elapsed leaves 13.6, which shows as 14. Less than half an hour left shows as
    // 0 while still editable.
    val remainHours = 24.0 - diff / 3_600_000.0
    return if (remainHours > 0.0) {
        "可编辑时间剩余：${kotlin.math.round(remainHours).toInt()}"
    } else {
        "该日志已超过24小时编辑期，无法再编辑"
    }
}
