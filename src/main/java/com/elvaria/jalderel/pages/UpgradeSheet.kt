/*
 * Renders the prompt shown when exporting needs a membership: a fixed heading, the caller's
 * message, then a cancel action and an upgrade action. Both actions clear the prompt through
 * vm.dismissExportUpgrade; only the upgrade action then navigates through nav to the
 * "zhuj_upgrade" route.
 */
package com.elvaria.jalderel.pages

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors

/**
 * 升级提示：导出需要会员
 */
@Composable
fun UpgradeSheet(
    exportUpgrade: String,
    vm: LogListViewModel,
    nav: ZhujNav,
) {
    // As in the export sheet, these elements rely on the caller's container for their layout.
    Text("需要会员", color = AuthColors.ink, fontSize = 18.sp, fontWeight = FontWeight.Medium)
    Spacer(Modifier.height(12.dp))
    Text(exportUpgrade, color = AuthColors.ink, fontSize = 14.sp)
    Spacer(Modifier.height(16.dp))
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.Start,
    ) {
        // Cancel only dismisses the prompt and does not navigate anywhere.
        Box(
            modifier = Modifier
                .clickable { vm.dismissExportUpgrade() }
                .padding(12.dp),
            contentAlignment = Alignment.Center,
        ) { Text("取消", color = AuthColors.secondary, fontSize = 15.sp) }
        Box(
            modifier = Modifier
                .clickable {
                    // The prompt is cleared before the upgrade route opens, so its dismissal does
                    // not depend on what happens on that route.
                    vm.dismissExportUpgrade()
                    nav.open("zhuj_upgrade")
                }
                .padding(12.dp),
            contentAlignment = Alignment.Center,
        ) { Text("去升级", color = AuthColors.brand, fontSize = 15.sp, fontWeight = FontWeight.Medium) }
    }
}
