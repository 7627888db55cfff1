/*
 * Leaves a team via leaveTeam and resets quitting before branching. On success it flashes a notice
 * and calls leave; on failure it flashes the returned error text.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.CoroutineScope

/** 退出团队：[teams].leaveTeam。成功 → toast 并离开当前页；失败 toast。 */
internal suspend fun quitTeam(
    teamId: String, quitting: MutableState<Boolean>,
    scope: CoroutineScope, toast: MutableState<String>,
    onLeave: () -> Unit, nav: ZhujNav,
) {
    // A null second element of zhujCall's pair is treated as success.
    val err = zhujCall { ZhujJalderelServices.teams().leaveTeam(teamId) }.second
    quitting.value = false
    if (err == null) {
        flash(scope, toast, "已退出团队")
        leave(onLeave, nav, scope)
    } else {
        flash(scope, toast, err)
    }
}
