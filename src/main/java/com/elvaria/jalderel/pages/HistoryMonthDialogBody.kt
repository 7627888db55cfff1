/*
 * Draws the body of a year-and-month picker and edits two caller-owned integer states in place.
 * The minus and plus glyphs beside each number call the companion step functions, which keep the
 * year between 1990 and 2100 and wrap the month between 1 and 12, carrying into the year. Because
 * the caller owns yearState and monthState, the shown numbers recompose from them. Cancel calls
 * onDismiss directly, while confirm reads both states at click time and hands them to onConfirm.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.remember
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGlyph
import com.elvaria.jalderel.ui.ShellGlyphImage

/** 历史年月选择对话框内容。 */
class HistoryMonthDialogBody(
    private val yearState: MutableIntState,
    private val monthState: MutableIntState,
    private val onDismiss: () -> Unit,
    private val onConfirm: (year: Int, month: Int) -> Unit,
) {
    @Composable
    operator fun invoke() {
        Text(
            text = "选择年月",
            color = AuthColors.ink,
            fontSize = 18.sp,
            fontWeight = FontWeight.Bold,
        )
        Spacer(Modifier.height(12.dp))
        Text(
            text = "年份",
            color = AuthColors.secondary,
            fontSize = 13.sp,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Each click handler is built by remember in the first composition and reused
            // afterwards; it reads the state's current value when tapped.
            ShellGlyphImage(
                ShellGlyph.Minus,
                AuthColors.brand,
                Modifier.clickable(onClick = remember { decrementYearAction() })
                    .padding(12.dp)
                    .size(20.dp),
            )
            Text(
                text = "${yearState.intValue}",
                modifier = Modifier.padding(horizontal = 12.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            ShellGlyphImage(
                ShellGlyph.Plus,
                AuthColors.brand,
                Modifier.clickable(onClick = remember { incrementYearAction() })
                    .padding(12.dp)
                    .size(20.dp),
            )
        }
        Spacer(Modifier.height(8.dp))
        Text(
            text = "月份",
            color = AuthColors.secondary,
            fontSize = 13.sp,
        )
        Row(
            verticalAlignment = Alignment.CenterVertically,
        ) {
            ShellGlyphImage(
                ShellGlyph.Minus,
                AuthColors.brand,
                Modifier.clickable(onClick = remember { stepMonthBackAction() })
                    .padding(12.dp)
                    .size(20.dp),
            )
            // Shows the month number with the 月 suffix, so 3 renders as 3月.
            Text(
                text = "${monthState.intValue}月",
                modifier = Modifier.padding(horizontal = 12.dp),
                fontSize = 18.sp,
                fontWeight = FontWeight.SemiBold,
            )
            ShellGlyphImage(
                ShellGlyph.Plus,
                AuthColors.brand,
                Modifier.clickable(onClick = remember { stepMonthForwardAction() })
                    .padding(12.dp)
                    .size(20.dp),
            )
        }
        Spacer(Modifier.height(8.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
        ) {
            // Cancel passes onDismiss straight through and does not reset the states, so any
            // stepping already done stays in yearState and monthState.
            Text(
                text = "取消",
                modifier = Modifier.clickable(onClick = onDismiss).padding(12.dp),
                color = AuthColors.secondary,
                fontSize = 15.sp,
            )
            // Keyed on onConfirm, so a new callback from the caller replaces the remembered
            // lambda; the other handlers are remembered without a key.
            Text(
                text = "确定",
                modifier = Modifier.clickable(onClick = remember(onConfirm) { confirmAction() }).padding(12.dp),
                color = AuthColors.brand,
                fontSize = 15.sp,
                fontWeight = FontWeight.Bold,
            )
        }
    }

    /**
     * Wraps a companion step function as a click handler; the lambda reads the states when it is
     * invoked, not when it is built.
     */
    private fun decrementYearAction(): () -> Unit = {
        decrementYear(yearState)
    }

    private fun incrementYearAction(): () -> Unit = {
        incrementYear(yearState)
    }

    private fun stepMonthBackAction(): () -> Unit = {
        stepMonthBack(yearState, monthState)
    }

    private fun stepMonthForwardAction(): () -> Unit = {
        stepMonthForward(yearState, monthState)
    }

    private fun confirmAction(): () -> Unit = {
        confirmSelection(onConfirm, yearState, monthState)
    }

    companion object {
        /**
         * Month 1 or anything below wraps to 12 and takes a year off unless the year is 1990 or
         * less; for example, 2024/1 becomes 2023/12, while 1990/1 becomes 1990/12.
         */
        fun stepMonthBack(yearState: MutableIntState, monthState: MutableIntState) {
            if (monthState.intValue <= 1) {
                monthState.intValue = 12
                if (yearState.intValue > 1990) yearState.intValue = yearState.intValue - 1
            } else {
                monthState.intValue = monthState.intValue - 1
            }
        }

        /**
         * Month 12 or above wraps to 1 and adds a year only while the year is below 2100; for
         * example, 2024/12 becomes 2025/1, while 2100/12 becomes 2100/1.
         */
        fun stepMonthForward(yearState: MutableIntState, monthState: MutableIntState) {
            if (monthState.intValue >= 12) {
                monthState.intValue = 1
                if (yearState.intValue < 2100) yearState.intValue = yearState.intValue + 1
            } else {
                monthState.intValue = monthState.intValue + 1
            }
        }

        /**
         * The year moves up only while it is below 2100, so repeated taps stop at 2100, and a
         * value already above 2100 is left unchanged.
         */
        fun incrementYear(yearState: MutableIntState) {
            if (yearState.intValue < 2100) yearState.intValue = yearState.intValue + 1
        }

        /**
         * The lower bound works the same way: the year stops at 1990, and a value already below
         * 1990 is left unchanged.
         */
        fun decrementYear(yearState: MutableIntState) {
            if (yearState.intValue > 1990) yearState.intValue = yearState.intValue - 1
        }

        fun confirmSelection(
            onConfirm: (Int, Int) -> Unit,
            yearState: MutableIntState,
            monthState: MutableIntState,
        ) {
            // Both values are read at call time, so the callback receives whatever the step
            // functions last wrote.
            onConfirm(yearState.intValue, monthState.intValue)
        }
    }
}
