/*
 * Draws the body of a membership-required prompt: a bold heading, the caller's message, then a
 * right-aligned row of two text buttons, cancel and upgrade. The upgrade state is passed in and
 * owned by the caller. Both buttons write null into it, and only the upgrade button also opens the
 * upgrade route.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors

@Composable
internal fun UpgradePrompt(message: String, nav: ZhujNav, upgrade: MutableState<String?>) {
    Text(
        text = "需要会员",
        color = AuthColors.ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold,
    )
    Spacer(Modifier.height(12.dp))
    Text(text = message, color = AuthColors.ink, fontSize = 14.sp)
    Spacer(Modifier.height(16.dp))
    // Full width combined with Arrangement.End pushes both buttons to the right edge, with cancel
    // placed before upgrade.
    Row(
        modifier = Modifier.fillMaxWidth(1f),
        horizontalArrangement = Arrangement.End,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Clearing the state is this button's only effect. Clickable comes before padding, so the
        // 12 dp padding counts as part of the tap area.
        Text(
            text = "取消",
            color = AuthColors.secondary,
            fontSize = 15.sp,
            modifier = Modifier
                .clickable { upgrade.value = null }
                .padding(12.dp),
        )
        // The state is set to null before the upgrade route is opened, so it is already cleared
        // when navigation starts.
        Text(
            text = "去升级",
            color = AuthColors.brand,
            fontSize = 15.sp,
            fontWeight = FontWeight.Bold,
            modifier = Modifier
                .clickable { upgrade.value = null; nav.open("zhuj_upgrade") }
                .padding(12.dp),
        )
    }
}
