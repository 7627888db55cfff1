/*
 * Renders the Huawei sign-in button's label as plain white 16sp medium-weight text, with no icon.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.RowScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.sp

internal object HuaweiSignInLabel {
    @Composable operator fun invoke(buttonScope: RowScope) {
            // Size and weight match the Apple and WeChat labels, so all three buttons read alike.
            Text(
              text = "华为登录",
              color = Color.White,
              fontSize = 16.sp,
              fontWeight = FontWeight.Medium,
            )
        }
}
