/*
 * Suspends until the native WeChat login callback fires. It yields either the code or a message
 * that starts with "ERR:".
 */
package com.elvaria.jalderel.pages

import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine

suspend fun ProfileViewModel.wechatDeleteCode(): String {
    return suspendCancellableCoroutine { cont ->
        nav.native().startWechatLogin("zhuj_delete") { code, errCode, message ->
            // errCode 为 -2 或消息含“取消”时视为用户取消，其余失败走兜底错误。
            val result = when {
                code.isNullOrBlank().not() -> code
                errCode == -2 || message.contains("取消") -> "ERR:已取消微信验证，注销未提交"
                else -> "ERR:" + message.removePrefix("ERR:").ifBlank { "微信验证没有完成，请重新点击确认注销再试" }
            }
            // Skips the resume if the coroutine was already cancelled.
            if (cont.isActive) cont.resume(result)
        }
    }
}
