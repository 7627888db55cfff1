/*
 * Turns the five-argument Apple sign-in callback into one AppleAuthOutcome and resumes the waiting
 * coroutine with it. Status -2 means cancelled, -3 and other failures carry an error message, and
 * success carries the token, name and code.
 */
package com.elvaria.jalderel.pages

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

/** Apple 登录真实回调：把授权结果 / 用户取消 / 行为失败翻成挂起结果 */
internal class AppleAuthCallback(
    private val cont: CancellableContinuation<AppleAuthOutcome>
) : (String, String, String, Int, String) -> Unit {
    override operator fun invoke(
        identityToken: String,
        fullName: String,
        authorizationCode: String,
        status: Int,
        message: String
    ) {
        // A late or repeated call after cancellation or an earlier resume is dropped, since
        // resuming twice would throw.
        if (!cont.isActive) return
        val outcome = when {
            status == -2 -> AppleAuthOutcome(cancelled = true)
            status == -3 -> AppleAuthOutcome(
                error = message.removePrefix("ERR:").ifBlank {
                    "请先在系统设置登录 Apple ID，再点通过 Apple 登录"
                }
            )
            // Status 0 with a blank token still fails; with a blank message it gives "登录未完成（0）".
            status != 0 || identityToken.isBlank() -> AppleAuthOutcome(
                error = message.removePrefix("ERR:").ifBlank { "登录未完成（$status）" }
            )
            else -> AppleAuthOutcome(identityToken, fullName, authorizationCode)
        }
        cont.resume(outcome)
    }
}
