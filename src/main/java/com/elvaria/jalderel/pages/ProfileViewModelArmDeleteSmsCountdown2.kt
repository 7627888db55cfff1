/*
 * Runs the delete-account SMS countdown in the caller's coroutine scope, writing each tick into
 * the ProfileViewModel state and repainting after each write.
 */
package com.elvaria.jalderel.pages

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

/** 删除账号短信倒计时：每秒减一并刷新界面；协程失效、[gen] 变化或归零时停止。 */
internal suspend fun CoroutineScope.profileViewModelArmDeleteSmsCountdown(seconds: Int, gen: Int, model: ProfileViewModel) {
    var remain = seconds
    // Zero or negative seconds, or a stale generation, returns at once without writing any state.
    if (!isActive || gen != model.smsCountdownGen || remain <= 0) {
        return
    }
    delay(1000L)
    while (true) {
        // Rechecked after every sleep, because a newer countdown bumps smsCountdownGen and this
        // one must quit before writing over it.
        if (gen != model.smsCountdownGen) {
            return
        }
        remain--
        val cur = model._state.value
        // For seconds = 3, the ticks write 2, 1, then 0, and the loop then returns.
        model._state.value = cur.copy(deleteSmsCountdown = remain)
        model.paint()
        if (!isActive || gen != model.smsCountdownGen || remain <= 0) {
            return
        }
        delay(1000L)
    }
}
