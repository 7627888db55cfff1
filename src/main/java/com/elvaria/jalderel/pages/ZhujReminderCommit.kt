/*
 * Saves the reminder switch and time to the account through the app service, sets a failure hint
 * when needed, then clears the saving flag.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.app
import com.elvaria.jalderel.data.zhujCall
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.zhujReminderCommit(
    result: String,
    on: Boolean,
    nextHour: Int,
    nextMinute: Int,
    hint: MutableState<String>,
    saving: MutableState<Boolean>,
) {
    val response = zhujCall { ZhujJalderelServices.app().saveLogReminder(on, nextHour, nextMinute) }
    // A non-null second value counts as failure; when result is "denied", any earlier hint is
    // kept.
    if (response.second != null && result != "denied") hint.value = "本机已更新，同步到账号失败，请稍后再试。"
    // Runs after the call returns, whether it succeeded or failed.
    saving.value = false
}
