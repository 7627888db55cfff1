/*
 * Draws a 32 dp rounded thumbnail of the brand image with a small red dot over its top-right
 * corner. The logo path is resolved through localImageSrc. A blank result shows a muted "+"
 * placeholder. Any other result is loaded with localImagePainter and cropped to fill the square.
 * The dot is drawn on every call, whether or not an image is set.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.Image
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.border
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.fillMaxSize
import com.tencent.kuikly.compose.foundation.layout.offset
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.shape.CircleShape
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import androidx.compose.ui.layout.ContentScale
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.bridge.localImageSrc
import com.elvaria.jalderel.ui.AuthColors

@Composable
internal fun logoPreview(logoPath: String) {
    Box {
        // Clipping before the background keeps both the fill and the cropped image inside the 6 dp
        // rounded corners.
        Box(
            modifier = Modifier
                .size(32.dp)
                .clip(RoundedCornerShape(6.dp))
                .background(AuthColors.surface2)
                .border(1.dp, AuthColors.stroke, RoundedCornerShape(6.dp)),
            contentAlignment = Alignment.Center,
        ) {
            val src = localImageSrc(logoPath)
            // The blank check is made on the resolved source, not on logoPath. So a non-blank path
            // that localImageSrc resolves to blank also shows the placeholder.
            if (src.isBlank()) {
                Text(text = "+", color = AuthColors.muted, fontSize = 16.sp)
            } else {
                Image(
                    painter = localImagePainter(src),
                    contentDescription = "品牌图",
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
        }
        // 右上角红点
        Box(
            Modifier
                .align(Alignment.TopEnd)
                .offset(3.dp, (-3).dp)
                .size(8.dp)
                .background(Color(0xFFFF3B30), CircleShape)
        )
    }
}
