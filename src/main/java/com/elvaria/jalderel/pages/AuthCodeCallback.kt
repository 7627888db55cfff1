/*
 * Resumes a waiting coroutine with either the authorization code or an "ERR:"-prefixed message, so
 * callers tell failure apart by that prefix.
 */
package com.elvaria.jalderel.pages

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** 授权 code 回调：成功返回 code，否则返回以 "ERR:" 开头的错误说明 */
internal class AuthCodeCallback(
    private val cont: CancellableContinuation<String>
) : (String, Int, String) -> Unit {
    override operator fun invoke(code: String, status: Int, message: String) {
        if (!cont.isActive) return
        // With a blank message, status -2 gives "ERR:已取消" and status 0 with a blank code gives
        // "ERR:登录未完成（0）".
        val result = if (status == 0 && code.isNotBlank()) code
        else "ERR:" + message.ifBlank {
            if (status == -2) "已取消" else "登录未完成（$status）"
        }
        cont.resume(result)
    }
}
