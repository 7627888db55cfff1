package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import com.elvaria.jalderel.ui.AuthColors
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.sp

/** Progress texts shown while the export for WeChat forwarding is prepared. */
internal val wechatExportProgressText: @Composable () -> Unit = {
    val colors = AuthColors
    Text(text = "正在准备微信转发…", color = colors.ink, fontSize = 18.sp, fontWeight = FontWeight.Bold)
    Text(text = "请稍候，导出完成后将拉起微信。", color = colors.secondary, fontSize = 14.sp)
}
