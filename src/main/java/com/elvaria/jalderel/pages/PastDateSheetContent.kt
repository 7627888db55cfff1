/*
 * Renders a month-view date picker from state the caller owns: the visible year and month, the
 * picked date string, and today's date as both a string and parsed parts. invoke() reads that
 * state to draw year and month step buttons, a Monday-first weekday header, the day grid, a
 * preview of the picked date and cancel/confirm actions. The step buttons hand an offset to
 * showMonth, which updates the shared year and month, so the grid recomposes. Tapping an enabled
 * day writes its iso() string into picked, which drives both the highlight and the preview.
 * Confirm checks the picked value again before it calls onConfirm, while cancel calls onDismiss
 * directly.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.text.style.TextAlign
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

/**
 * Content of the date picker sheet: year/month navigation, weekday header,
 * day grid, picked-date preview and cancel/confirm actions.
 */
internal class PastDateSheetContent(
    private val pastOnly: Boolean,
    private val visibleYear: MutableIntState,
    private val visibleMonth: MutableIntState,
    private val todayParts: Ymd?,
    private val today: String,
    private val picked: MutableState<String>,
    private val onDismiss: () -> Unit,
    private val onConfirm: (String) -> Unit,
) {
    /**
     * Must be called inside a column-like parent, since it emits a sequence of sibling rows and
     * texts with no container of its own, and reading the MutableIntState values here makes the
     * whole picker recompose whenever showMonth changes them.
     */
    @Composable
    operator fun invoke() {
        val title = if (pastOnly) "选择补写日期" else "选择日期"
        Text(text = title, color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        // The four neighbours are built from day 1 of the visible month, and only their year and
        // month are read below; each one goes to canShow to get the flag for the matching step
        // button.
        val prevMonth = Ymd(visibleYear.intValue, visibleMonth.intValue, 1).shiftMonth(-1)
        val nextMonth = Ymd(visibleYear.intValue, visibleMonth.intValue, 1).shiftMonth(1)
        val prevYear = Ymd(visibleYear.intValue, visibleMonth.intValue, 1).shiftMonth(-12)
        val nextYear = Ymd(visibleYear.intValue, visibleMonth.intValue, 1).shiftMonth(12)
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            // The click passes the same offset to showMonth that produced the neighbour above, so
            // the flag and the actual move stay in step; for example, -12 from March 2024 checks
            // and moves to March 2023.
            MonthStep("上年", canShow(pastOnly, todayParts, prevYear.year, prevYear.month), {
                showMonth(visibleYear, visibleMonth, pastOnly, todayParts, -12)
            })
            Text(
                text = "${visibleYear.intValue}年${visibleMonth.intValue}月",
                modifier = Modifier.weight(1f),
                color = AuthColors.ink,
                fontSize = 16.sp,
                fontWeight = FontWeight.Medium,
                textAlign = TextAlign.Center,
            )
            MonthStep("下年", canShow(pastOnly, todayParts, nextYear.year, nextYear.month), {
                showMonth(visibleYear, visibleMonth, pastOnly, todayParts, 12)
            })
        }
        Row(modifier = Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
            MonthStep("上月", canShow(pastOnly, todayParts, prevMonth.year, prevMonth.month), {
                showMonth(visibleYear, visibleMonth, pastOnly, todayParts, -1)
            })
            Spacer(Modifier.weight(1f))
            MonthStep("下月", canShow(pastOnly, todayParts, nextMonth.year, nextMonth.month), {
                showMonth(visibleYear, visibleMonth, pastOnly, todayParts, 1)
            })
        }
        Spacer(Modifier.height(8.dp))
        Row(modifier = Modifier.fillMaxWidth()) {
            listOf("一", "二", "三", "四", "五", "六", "日").forEach { label1 ->
                Text(
                    text = label1,
                    modifier = Modifier.weight(1f),
                    color = AuthColors.muted,
                    fontSize = 12.sp,
                    textAlign = TextAlign.Center,
                )
            }
        }
        Spacer(Modifier.height(4.dp))
        // monthGrid yields day numbers with nulls as padding, and chunked(7) splits that list into
        // rows that line up under the seven header labels.
        monthGrid(visibleYear.intValue, visibleMonth.intValue).chunked(7).forEach { week ->
            Row(modifier = Modifier.fillMaxWidth()) {
                for (day in week) {
                    if (day == null) {
                        // Padding cells draw an empty box with the same weight and height as a day
                        // cell, so the later days keep their weekday column.
                        Box(Modifier.weight(1f).height(36.dp))
                    } else {
                        // A null from daysBeforeToday counts as 0, so in past-only mode a date
                        // that cannot be compared stays disabled; outside past-only mode every day
                        // is enabled.
                        val iso = Ymd(visibleYear.intValue, visibleMonth.intValue, day).iso()
                        // In past-only mode only days strictly before today can be picked
                        val selectable = if (pastOnly) (daysBeforeToday(iso, today) ?: 0) > 0 else true
                        val selected = picked.value == iso
                        // A null todayParts means no cell gets the today outline.
                        val isToday = todayParts != null &&
                            todayParts.year == visibleYear.intValue &&
                            todayParts.month == visibleMonth.intValue &&
                            todayParts.day == day
                        Box(
                            modifier = Modifier.weight(1f).height(36.dp),
                            contentAlignment = Alignment.Center,
                        ) {
                            // clip runs before background, so the 32dp box with a 16dp corner
                            // radius fills as a circle and not as a square.
                            var dayModifier: Modifier = Modifier.size(32.dp).clip(RoundedCornerShape(16.dp))
                            // The selected fill takes precedence, so a day that is both picked and
                            // today shows only the fill and no outline.
                            if (selected) {
                                dayModifier = dayModifier.background(AuthColors.brand)
                            } else if (isToday) {
                                dayModifier = dayModifier.border(1.dp, AuthColors.stroke, RoundedCornerShape(16.dp))
                            }
                            if (selectable) {
                                // Only enabled days get a click handler; disabled days still draw,
                                // but with muted text.
                                dayModifier = dayModifier.clickable(onClick = { picked.value = iso })
                            }
                            Box(modifier = dayModifier, contentAlignment = Alignment.Center) {
                                Text(
                                    text = day.toString(),
                                    color = if (selected) AuthColors.onBrand else if (selectable) AuthColors.ink else AuthColors.muted,
                                    fontSize = 14.sp,
                                    fontWeight = if (selected) FontWeight.Medium else FontWeight.Normal,
                                )
                            }
                        }
                    }
                }
            }
        }
        Spacer(Modifier.height(8.dp))
        // The preview reads picked.value, so it updates after each tap.
        Text(text = formatLogWeekday(picked.value), color = AuthColors.brand, fontSize = 16.sp, fontWeight = FontWeight.Medium)
        Spacer(Modifier.height(4.dp))
        Text(text = if (pastOnly) "仅限今天之前的日期" else "选出一天，只看这一天的日志", color = AuthColors.muted, fontSize = 12.sp)
        Spacer(Modifier.height(8.dp))
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween) {
            // Cancel leaves picked untouched and leaves the reaction to the caller's onDismiss.
            Text(
                text = "取消",
                modifier = Modifier.clickable(onClick = onDismiss).padding(12.dp),
                color = AuthColors.secondary,
                fontSize = 15.sp,
            )
            Text(
                text = "确定",
                modifier = Modifier.clickable(onClick = {
                    val allowed = if (pastOnly) (daysBeforeToday(picked.value, today) ?: 0) > 0 else true
                    if (allowed && parseYmd(picked.value) != null) {
                        onConfirm(picked.value)
                    }
                }).padding(12.dp),
                color = AuthColors.brand,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }
}
