package com.elvaria.jalderel.pages

import app.api.SharedStateHolder
import app.api.Success
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.auth
import kotlinx.coroutines.flow.first

/** 若微信 onResp 早于 collect 启动/恢复，补偿消费一次暂存的授权码。 */
internal suspend fun LoginViewModel.consumePendingWechatIfAny() {
    val code = nav.native().consumePendingWechatCode().trim()
    if (code.isNotEmpty()) {
        // 跳过 SharedStateHolder，等到第一个结果
        val r = ZhujJalderelServices.auth().wechatLogin(code).first { it !is SharedStateHolder }
        // Navigation waits for the first result that is not SharedStateHolder and follows only a
        // Success; a blank code skips login entirely.
        if (r is Success<*>) nav.openMain()
    }
}
