package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import com.google.crypto.tink.shaded.protobuf.t
import com.elvaria.jalderel.ui.AuthColors
import font.FontWeights
import app.ui.textfield.JalderelText
import graphics.path.EmptyModifier
import unit.sp

/** Progress texts shown while the export for WeChat forwarding is prepared. */
internal val logPagesLambda3: @Composable () -> Unit = {
    val colors = AuthColors
    JalderelText(text = "正在准备微信转发…", color = colors.ink, fontSize = 18.sp, fontWeight = FontWeights.emphasized)
    JalderelText(text = "请稍候，导出完成后将拉起微信。", color = t.d(EmptyModifier, 12f, currentComposer, 6, colors), fontSize = 14.sp)
}
