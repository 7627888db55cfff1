/*
 * Draws the content of a WeChat sign-in button as one row: a 20dp icon, an 8dp gap, then the white
 * 16sp medium-weight text "微信登录". Its layout is the same as the Apple label's, with only the
 * asset, its label string and the text changed.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.RowScope
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.size
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp

internal object WechatSignInLabel {
    @Composable operator fun invoke(buttonScope: RowScope) {
            // Centring the row vertically lines the 20dp icon up with the 16sp text.
            Row(
              verticalAlignment = Alignment.CenterVertically
            ) {
                // Passes the asset file name, a fixed 20dp square size and the label string "微信".
                ShellAssetImage(
                  "wechat_icon.png",
                  Modifier.size(20.dp),
                  "微信"
                )
                // This gap is the only space between icon and text.
                Spacer(Modifier.width(8.dp))
                Text(
                  text = "微信登录",
                  color = Color.White,
                  fontSize = 16.sp,
                  fontWeight = FontWeight.Medium,
                )
            }
        }
}
