package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.tencent.kuikly.compose.foundation.clickable
import com.tencent.kuikly.compose.foundation.layout.Arrangement
import com.tencent.kuikly.compose.ui.Alignment
import com.tencent.kuikly.compose.ui.text.font.FontWeight
import com.tencent.kuikly.compose.foundation.layout.Row
import com.tencent.kuikly.compose.foundation.layout.Spacer
import com.tencent.kuikly.compose.foundation.layout.fillMaxWidth
import com.tencent.kuikly.compose.foundation.layout.height
import com.tencent.kuikly.compose.foundation.layout.padding
import com.tencent.kuikly.compose.foundation.layout.width
import com.tencent.kuikly.compose.material3.Text
import com.tencent.kuikly.compose.ui.Modifier
import com.tencent.kuikly.compose.ui.unit.dp
import com.tencent.kuikly.compose.ui.unit.sp
import com.elvaria.jalderel.ui.AuthColors

/*
 * 关闭 AI 数据处理授权前的确认弹窗内容与按钮动作。
 */

/**
 * 关掉弹窗。
 * 确认关闭：关掉弹窗，写 action=off，ticket 加一。
 */
internal object ConfirmOffAction {
    /**
     * Cancel only clears the flag. action and ticket are untouched, so the current consent choice
     * stands.
     */
    fun dismissConfirmOffDialog(confirmOff: MutableState<Boolean>) {
        confirmOff.value = false
    }

    /**
     * Runs on confirm. action is set before ticket is bumped, so code keyed on the ticket already
     * reads "off". The bump marks a repeated "off" as a new event. At Int.MAX_VALUE it wraps to
     * Int.MIN_VALUE, still unequal to the previous value.
     */
    fun confirmAiConsentOff(
        ticket: MutableIntState,
        confirmOff: MutableState<Boolean>,
        action: MutableState<String>,
    ) {
        confirmOff.value = false
        action.value = "off"
        ticket.intValue = ticket.intValue + 1
    }

    /** 弹窗内容：标题、说明和底部两个按钮。 */
    @Composable
    operator fun invoke(
        confirmOff: MutableState<Boolean>,
        action: MutableState<String>,
        ticket: MutableIntState,
    ) {
        Text(
            text = "关闭 AI 数据处理授权？",
            color = AuthColors.ink,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = "关闭后将不能使用 AI 助手、图生日志、AI 润色、说一分钟写日志、照片发送 AI 等功能，也不会再向第三方人工智能服务发送任何内容。下次使用 AI 功能时会重新询问。",
            color = AuthColors.secondary,
            fontSize = 14.sp,
        )
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // clickable precedes padding, so the 12.dp padding counts toward the tap area of both
            // buttons.
            Text(
                text = "取消",
                color = AuthColors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .clickable { dismissConfirmOffDialog(confirmOff) }
                    .padding(12.dp),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = "确认关闭",
                color = AuthColors.danger,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .clickable { confirmAiConsentOff(ticket, confirmOff, action) }
                    .padding(12.dp),
            )
        }
    }
}
