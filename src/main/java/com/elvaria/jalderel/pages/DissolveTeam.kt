/*
 * Disbands a team via disbandTeam and resets dissolving whatever the outcome. On success it clears
 * showDissolve, flashes a notice and calls leave; on failure it flashes the error text.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.CoroutineScope

/** 解散团队：[teams]`.disbandTeam`。
 *  成功 → 关闭确认框、toast 并离开当前页；失败 toast。 */
internal suspend fun dissolveTeam(
    teamId: String, dissolving: MutableState<Boolean>, showDissolve: MutableState<Boolean>,
    scope: CoroutineScope, toast: MutableState<String>,
    onLeave: () -> Unit, nav: ZhujNav,
) {
    // Only the pair's second element is used, and null means success.
    val err = zhujCall { ZhujJalderelServices.teams().disbandTeam(teamId, null) }.second
    dissolving.value = false
    if (err == null) {
        showDissolve.value = false
        flash(scope, toast, "团队已解散")
        leave(onLeave, nav, scope)
    } else {
        flash(scope, toast, err)
    }
}
