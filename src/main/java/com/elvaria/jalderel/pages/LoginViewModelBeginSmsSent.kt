package com.elvaria.jalderel.pages

import app.api.ResumeBase
import app.api.SharedStateHolder
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import kotlinx.coroutines.flow.first

/** 请求发送短信验证码，跳过 [SharedStateHolder]，取第一个结果。 */
internal suspend fun LoginViewModel.beginSmsSent(phone: String): ResumeBase =
    ZhujJalderelServices.auth().sendSmsCode(phone).first { it !is SharedStateHolder }
