/*
 * Both racers are children of coroutineScope, so the function returns only after both have
 * finished or been cancelled.
 */
package com.elvaria.jalderel.pages

import kotlin.coroutines.resume
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.selects.select
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 等待微信授权码：登录回调与暂存授权码的轮询同时进行，取先得到的结果，另一个随即取消。
 * 失败时返回以 "ERR:" 开头的提示文字。
 */
internal suspend fun LoginViewModel.awaitWechatAuthCode(): String = coroutineScope {
    val cbDeferred = async {
        suspendCancellableCoroutine<String> { cont ->
            nav.native().startWechatLogin { code, err, msg ->
                if (cont.isActive) {
                    val out = when {
                        // A blank code with err 0 falls through to the generic error text.
                        err == 0 && !code.isBlank() -> code
                        err == -2 -> "ERR:${msg.takeIf { it.isNotBlank() } ?: "已取消"}"
                        else -> "ERR:${msg.takeIf { it.isNotBlank() } ?: "登录未完成（$err）"}"
                    }
                    cont.resume(out)
                }
            }
        }
    }
    val pollDeferred = async {
        delay(100L)
        var code: String? = null
        // Gives up after the same 90 s that awaitAuthCode waits, so the timeout text below is reached.
        withTimeoutOrNull(90000L) {
            while (code == null && coroutineContext.isActive) {
                code = nav.native().consumePendingWechatCode().trim().takeIf { it.isNotEmpty() }
                // Each empty poll sleeps 200 ms and repaints, so 90 s allows roughly 450 polls.
                if (code == null) { delay(200L); paint() }
            }
        }
        // A timeout leaves code null, which maps to the timeout error.
        code ?: "ERR:登录超时，请重试"
    }
    var result = select<String> {
        cbDeferred.onAwait { it }
        pollDeferred.onAwait { it }
    }
    cbDeferred.cancel()
    pollDeferred.cancel()
    result
}
