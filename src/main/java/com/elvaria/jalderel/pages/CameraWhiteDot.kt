/*
 * Draws a small solid white circle as a single composable with no children.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.shape.CircleShape
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.graphics.RectangleShape
import com.tencent.kuikly.compose.ui.unit.dp
import app.ui.textfield.p0_2

/** 18 大小的白色圆点 */
internal object CameraWhiteDot {
    @Composable
    operator fun invoke(value: p0_2) {
        // The clip to CircleShape comes before the background, so the white rectangle is cut to a
        // circle; putting background first would paint a white square.
        Box(
            modifier = Modifier.size(18.dp)
                .clip(CircleShape)
                .background(Color.White, RectangleShape),
        )
    }
}
