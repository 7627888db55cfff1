@file:JvmMultifileClass
@file:JvmName("LogPagesKt")

package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import com.elvaria.jalderel.ui.AuthColors
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import java.time.LocalDate

/** A month/year step of the date sheet (上年, 上月, 下月, 下年); greyed out when that month can't be shown. */
@Composable
internal fun MonthStep(label: String, enabled: Boolean, onClick: () -> Unit) {
    Text(
        label, Modifier.clickable(enabled = enabled, onClick = onClick).padding(horizontal = 6.dp, vertical = 8.dp),
        color = if (enabled) AuthColors.brand else AuthColors.muted, fontSize = 14.sp,
    )
}

/** In past-only mode no month after today's can be shown. */
internal fun canShow(pastOnly: Boolean, todayParts: Ymd?, year: Int, month: Int): Boolean =
    !pastOnly || todayParts == null || year * 12 + month <= todayParts.year * 12 + todayParts.month

internal fun showMonth(visibleYear: MutableIntState, visibleMonth: MutableIntState, pastOnly: Boolean, todayParts: Ymd?, delta: Int) {
    val next = Ymd(visibleYear.intValue, visibleMonth.intValue, 1).shiftMonth(delta)
    if (!canShow(pastOnly, todayParts, next.year, next.month)) return
    visibleYear.intValue = next.year
    visibleMonth.intValue = next.month
}

/** The month's days, Monday first, with null for the cells before day 1 and after the last day. */
internal fun monthGrid(year: Int, month: Int): List<Int?> {
    val first = LocalDate.of(year, month, 1)
    val lead = first.dayOfWeek.value - 1
    val days = (1..first.lengthOfMonth()).map { it }
    val cells: List<Int?> = List(lead) { null } + days
    return cells + List((7 - cells.size % 7) % 7) { null }
}

internal fun parseYmd(value: String): Ymd? = runCatching {
    val d = LocalDate.parse(value.trim().take(10))
    Ymd(d.year, d.monthValue, d.dayOfMonth)
}.getOrNull()

/** 2024-05-01 → 2024年5月1日 周三; unreadable text is returned as it is. */
internal fun formatLogWeekday(value: String): String {
    val d = runCatching { LocalDate.parse(value.trim().take(10)) }.getOrNull() ?: return value
    return formatLogDateCn(value) + " 周" + "一二三四五六日"[d.dayOfWeek.value - 1]
}

/** The date sheet (PastDateSheetContent) with its month and picked day; pastOnly for 补写. */
@Composable
internal fun LogDateSheet(pastOnly: Boolean, today: String, initial: String, onDismiss: () -> Unit, onConfirm: (String) -> Unit) {
    val todayParts = parseYmd(today)
    val start = parseYmd(initial) ?: todayParts
    val visibleYear = remember { mutableIntStateOf(start?.year ?: 2024) }
    val visibleMonth = remember { mutableIntStateOf(start?.month ?: 1) }
    val picked = remember { mutableStateOf(initial) }
    PastDateSheetContent(pastOnly, visibleYear, visibleMonth, todayParts, today, picked, onDismiss, onConfirm)()
}
