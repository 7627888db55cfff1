/*
 * Shows the result of a month export: a heading saying whether it succeeded or failed, a message,
 * and a close action. The outcome depends only on savedPath: a blank path means failure and hides
 * both share actions. Both share actions report back through onInfo. An "ok" result becomes a
 * confirmation, and any other result is shown with an "ERR:" prefix removed. The system share
 * returns its result directly, while the WeChat share delivers it later through a callback.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.foundation.layout.Column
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
internal fun MonthExportContent(
    nav: ZhujNav,
    monthKey: String,
    savedPath: String,
    savedMime: String,
    info: String,
    onInfo: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    val bg = AuthColors
    // A blank savedPath, including one that is only whitespace, counts as failure.
    Text(
        if (savedPath.isBlank()) "导出失败" else "导出成功",
        color = bg.ink,
        fontSize = 18.sp,
        fontWeight = FontWeight.Medium,
    )
    Spacer(Modifier.height(12.dp))
    Text(info, color = bg.ink, fontSize = 14.sp)
    Spacer(Modifier.height(16.dp))
    Column(
        Modifier.fillMaxWidth(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text("关闭", Modifier.clickable { onDismiss() }.padding(12.dp), color = bg.secondary, fontSize = 15.sp)
        if (!savedPath.isBlank()) {
            Text(
                "系统分享",
                Modifier.clickable {
                    val shared = nav.native().shareSystem(savedPath, savedMime)
                    // Example: a result of "ERR:no app" shows "no app"; text without the prefix is
                    // shown unchanged.
                    onInfo(if (shared == "ok") "已打开系统分享" else shared.removePrefix("ERR:"))
                }.padding(12.dp),
                color = bg.brand,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
            Text(
                "转发微信",
                Modifier.clickable {
                    // The share title is the fixed prefix followed by monthKey. The result arrives
                    // later in the callback, not as a return value.
                    nav.native().shareWechat(
                        savedPath,
                        "日志_$monthKey",
                        "file",
                    ) { shared ->
                        onInfo(if (shared == "ok") "已拉起微信" else shared.removePrefix("ERR:"))
                    }
                }.padding(12.dp),
                color = bg.brand,
                fontSize = 15.sp,
                fontWeight = FontWeight.Medium,
            )
        }
    }
}
