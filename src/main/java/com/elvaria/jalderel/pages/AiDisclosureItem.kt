/*
 * Renders a fixed Chinese notice, as one lazy-list item, naming the provider behind the app's AI
 * features and giving its model and algorithm filing numbers.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.lazy.LazyItemScope
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

/**
 * The text fills the full width minus 8 dp on each side and uses muted 11 sp type, so the notice
 * reads as fine print.
 */
internal val aiDisclosureItem: @Composable LazyItemScope.() -> Unit = {
    Text(
        text = "本应用 AI 功能由 通义千问（阿里云）提供，大模型备案号：ZheJiang-TongYiQianWen-20230901，算法备案号：网信算备330110507206401230035号",
        modifier = Modifier.fillMaxWidth(1f).padding(horizontal = 8.dp),
        color = AuthColors.muted,
        fontSize = 11.sp,
    )
}
