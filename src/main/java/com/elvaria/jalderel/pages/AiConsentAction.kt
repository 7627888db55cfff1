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
import com.elvaria.jalderel.nav.ZhujNav
import com.elvaria.jalderel.ui.AuthColors

/*
 * 隐私设置页里“使用 AI 功能前请确认”弹窗的内容与按钮动作。
 */

/**
 * 打开隐私政策。
 * 关掉弹窗。
 * 同意：关掉弹窗，写 action=on，ticket 加一。
 */
internal object AiConsentAction {
    fun openPrivacyAgreement(nav: ZhujNav) {
        nav.openAgreement("privacy")
    }

    /**
     * Only clears the flag. action and ticket stay as they were, so declining records no choice.
     */
    fun dismissConsentDialog(askConsent: MutableState<Boolean>) {
        askConsent.value = false
    }

    /**
     * Runs on accept. action is written before ticket is bumped, so code reacting to the ticket
     * change already reads "on". The bump also makes a repeated accept a new event when action
     * already holds "on". At Int.MAX_VALUE it wraps to Int.MIN_VALUE, which still differs from the
     * previous value.
     */
    fun acceptAiConsent(
        ticket: MutableIntState,
        askConsent: MutableState<Boolean>,
        action: MutableState<String>,
    ) {
        askConsent.value = false
        action.value = "on"
        ticket.intValue = ticket.intValue + 1
    }

    /** 弹窗内容：标题、说明、隐私政策链接和底部两个按钮。 */
    @Composable
    operator fun invoke(
        nav: ZhujNav,
        askConsent: MutableState<Boolean>,
        action: MutableState<String>,
        ticket: MutableIntState,
    ) {
        Text(
            text = "使用 AI 功能前请确认",
            color = AuthColors.ink,
            fontSize = 22.sp,
            fontWeight = FontWeight.SemiBold,
        )
        Spacer(Modifier.height(16.dp))
        Text(
            text = "为了给您提供 AI 问答、生成施工日志和工程文档、识别照片、说一分钟写日志等功能，您输入的文字、选择发送的照片（包括水印里的时间、地点等信息）和上传的文件内容，会发送给第三方人工智能服务提供方阿里云计算有限公司（通义千问）处理，处理结果只用于返回给您。使用“说一分钟写日志”时，您的录音会上传到我们的服务器，交给通义千问转成文字，转完即删除，我们不保存录音；转出的文字会连同项目名称、地点和日志日期发送给通义千问整理成日志草稿。我们不会提供您的手机号、密码等账号信息。详情见《隐私政策》第 5 节。您可以随时在“我的 - 支持与设置 - 隐私设置”里撤回授权。",
            color = AuthColors.secondary,
            fontSize = 14.sp,
        )
        Spacer(Modifier.height(8.dp))
        // Opening the policy leaves askConsent true, so the dialog is not closed by this tap.
        Text(
            text = "《隐私政策》",
            color = AuthColors.brand,
            fontSize = 14.sp,
            modifier = Modifier.clickable { openPrivacyAgreement(nav) },
        )
        Spacer(Modifier.height(24.dp))
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.End,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // clickable comes before padding, so the 12.dp padding is part of each button's tap
            // area.
            Text(
                text = "暂不使用",
                color = AuthColors.secondary,
                fontSize = 14.sp,
                fontWeight = FontWeight.Medium,
                modifier = Modifier
                    .clickable { dismissConsentDialog(askConsent) }
                    .padding(12.dp),
            )
            Spacer(Modifier.width(8.dp))
            Text(
                text = "同意并使用",
                color = AuthColors.brandInk,
                fontSize = 14.sp,
                fontWeight = FontWeight.Bold,
                modifier = Modifier
                    .clickable { acceptAiConsent(ticket, askConsent, action) }
                    .padding(12.dp),
            )
        }
    }
}
