/*
 * Renders, as one lazy-list item, a fixed Chinese subtitle about reviewing collaboration invites
 * and project-creator transfer requests, in 13 sp secondary-colour text.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

internal val invitesSubtitleItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "查看并处理协作邀请与项目创造者转移申请",
        color = AuthColors.secondary,
        fontSize = 13.sp,
    )
    Spacer(Modifier.height(16.dp))
}
