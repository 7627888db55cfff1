/*
 * Renders the AI data-processing consent card: a title, a toggle and a note that describes what
 * happens to the user's input in the current consent state. The card only reads checked and ready,
 * and it never writes checked. When the user flips the toggle, it raises askConsent or confirmOff
 * instead, so checked changes only through whatever handles those two flags.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.background
import com.tencent.kuikly.compose.foundation.layout.Column
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.shape.RoundedCornerShape
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.draw.clip
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

// AI 数据处理授权开关：仅在开关值确实改变时，打开请求授权确认，关闭请求撤销确认。
internal class ZhujPrivacyConsentItem(
    private val checked: MutableState<Boolean>,
    private val ready: MutableState<Boolean>,
    private val askConsent: MutableState<Boolean>,
    private val confirmOff: MutableState<Boolean>,
) {
    /**
     * The four states are passed in rather than created here, and reading their values inside
     * invoke means any outside change redraws the card.
     */
    @Composable
    operator fun invoke() {
        Column(
            modifier =
                Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(16.dp))
                    .background(AuthColors.card)
                    .padding(16.dp),
        ) {
            Row(
                modifier = Modifier,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                // weight(1f) gives the title the row's leftover width, which pushes the switch to
                // the right end.
                Text(
                    text = "AI 数据处理授权",
                    modifier = Modifier.weight(1f),
                    color = AuthColors.ink,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.SemiBold,
                )
                // ready goes to GoldSwitch next to the current value, and the lambda receives the
                // state the user asked for.
                GoldSwitch(checked.value, ready.value) { on ->
                    if (on != checked.value) {
                        // Example: when checked is false and the switch reports true, askConsent
                        // becomes true; a callback that repeats the current value fails the guard
                        // and does nothing.
                        if (on) askConsent.value = true else confirmOff.value = true
                    }
                }
            }
            Spacer(modifier = Modifier.height(12.dp))
            // The note follows checked, so it changes only after checked itself changes, not when
            // a confirmation flag is raised.
            Text(
                text = if (checked.value) {
                    "已授权：使用 AI 功能时，您输入的文字、录音、选择发送的照片和上传的文件内容会发送给阿里云计算有限公司（通义千问）处理。关闭后不能使用 AI 功能，下次使用时会重新询问。"
                } else {
                    "未授权：AI 功能不可用，不会向第三方人工智能服务发送任何内容。下次使用 AI 功能时会再次询问。"
                },
                color = AuthColors.secondary,
                fontSize = 13.sp,
            )
        }
    }
}
