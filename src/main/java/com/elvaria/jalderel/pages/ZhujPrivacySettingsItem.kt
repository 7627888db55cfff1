/*
 * Shows a rounded card with two tappable rows. One row opens the app's system settings through the
 * native side of the navigator, and the other opens the in-app privacy agreement. A 1dp divider,
 * indented 52dp from the start, separates the two rows.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Box
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.graphics.Color
import com.tencent.kuikly.compose.ui.unit.dp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors
import com.elvaria.jalderel.ui.ShellGlyph

internal class ZhujPrivacySettingsItem(
    private val nav: ZhujNav,
) {
    @Composable
    operator fun invoke() {
        // The Column has no padding, unlike the consent card, so each SettingsEntry runs to the
        // card's edges.
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(AuthColors.card),
        ) {
            SettingsEntry("系统权限管理", ShellGlyph.Gear) {
                // Unlike the agreement row, this call goes through nav.native() and not through
                // nav directly.
                nav.native().openAppSettings()
            }
            // 两个入口之间的分隔线
            Box(
                modifier =
                    Modifier
                        .padding(start = 52.dp)
                        .fillMaxWidth()
                        .height(1.dp)
                        .background(Color(0x1A1A1A1A)),
            )
            SettingsEntry("隐私政策", ShellGlyph.Hand) {
                // The plain string "privacy" picks which agreement opens, so it has to match a key
                // that openAgreement accepts.
                nav.openAgreement("privacy")
            }
        }
    }
}
