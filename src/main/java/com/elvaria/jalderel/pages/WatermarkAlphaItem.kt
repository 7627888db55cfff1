/*
 * Renders one lazy-list row of watermark settings. It shows an opacity label with the current
 * alpha as a percentage, a slider limited to 0.2–1, and a hint showing the current scale as a
 * percentage. Slider changes go to onAlpha and onVisualPersist. Style is only read during
 * composition, so the displayed numbers change only when a new style is supplied.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors
import kotlin.math.round

internal class WatermarkAlphaItem(
    private val style: WatermarkStyle,
    private val onAlpha: (Float) -> Unit,
    private val onVisualPersist: () -> Unit,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) {
        Column(
            modifier = Modifier.fillMaxWidth().padding(horizontal = 16.dp, vertical = 6.dp),
            verticalArrangement = Arrangement.spacedBy(4.dp),
        ) {
            Column(
                verticalArrangement = Arrangement.spacedBy(2.dp),
            ) {
                Row(
                    modifier = Modifier.fillMaxWidth(),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Text(text = "透明度", color = AuthColors.ink, fontSize = 14.sp)
                    Text(
                        text = "${round(style.alpha * 100f).toInt()}%",
                        color = AuthColors.brandInk,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.W600,
                    )
                }
                // The arguments are positional: current alpha, change callback, persist callback,
                // the 0.2f..1f range (20%–100% in the label above), then three colours.
                StyleRoundSlider(
                    style.alpha,
                    onAlpha,
                    onVisualPersist,
                    0.2f..1f,
                    AuthColors.brand,
                    AuthColors.brand,
                    AuthColors.strokeStrong,
                )
            }
            // Scale is not set here. The hint points to pinching the preview, and the scale uses
            // the same rounding as alpha, so 1.25 shows "125%".
            Text(
                text = "大小：双指捏合上方预览水印（${round(style.scale * 100f).toInt()}%）",
                color = AuthColors.muted,
                fontSize = 11.sp,
            )
        }
    }
}
