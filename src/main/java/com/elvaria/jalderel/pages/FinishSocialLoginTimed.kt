/*
 * Hands zhujCall a block that runs finishSocialLoginTimed11, so call(code) happens inside
 * zhujCall.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.data.zhujCall
import kotlinx.coroutines.CoroutineScope

internal suspend fun CoroutineScope.finishSocialLoginTimed(call: suspend (String) -> Any?, code: String): Any? =
    zhujCall { finishSocialLoginTimed11(call, code) }
