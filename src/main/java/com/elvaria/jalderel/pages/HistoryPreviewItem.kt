/*
 * Renders the summary part of a history log entry in a lazy list item. It first draws a row of
 * chips for weather, wind force and temperature, each shown only when its text is not blank. An
 * 8dp gap and a creator line follow. The chips sit 4dp apart, and a missing value leaves no gap
 * behind.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import app.model.LogEntry

/** 历史预览：天气、风力、温度标签与创建人。 */
class HistoryPreviewItem(
    private val log: LogEntry,
) {
        @Composable
        operator fun invoke(item: LazyItemScope) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(4.dp),
            ) {
                // takeUnless turns a blank string into null, so a value made only of spaces hides
                // the chip just as null does.
                val weather = log.weather?.takeUnless { it.isBlank() }
                if (weather != null) {
                    HistoryChip(
                        weather,
                        AuthColors.yellowSoft,
                        AuthColors.brandInk,
                    )
                }
                val windForce = log.windForce?.takeUnless { it.isBlank() }
                if (windForce != null) {
                    HistoryChip(
                        windForce,
                        AuthColors.yellowSoft,
                        AuthColors.brandInk,
                    )
                }
                val temperature = log.temperature?.takeUnless { it.isBlank() }
                if (temperature != null) {
                    // The temperature chip uses its own fixed background and text colours instead
                    // of the shared palette that the weather and wind chips use.
                    HistoryChip(
                        temperature,
                        Color(536836639),
                        Color(4294933023L),
                    )
                }
            }
            Spacer(Modifier.height(8.dp))
            // 创建人为空时退回记录人，再退回 "-"
            val creator = log.creatorName?.takeUnless { it.isBlank() }
                ?: log.recorderName?.takeUnless { it.isBlank() }
                ?: "-"
            // For example, with creatorName set to " " and recorderName set to null, the line
            // reads 创建人：-.
            Text(
                text = "创建人：" + creator,
                color = AuthColors.secondary,
                fontSize = 12.sp,
            )
        }
}
