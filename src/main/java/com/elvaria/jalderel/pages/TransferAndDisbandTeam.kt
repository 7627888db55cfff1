/*
 * Disbands a team, passing state.value as disbandTeam's second argument. On success it hides the
 * dissolve prompt, flashes a toast and runs leave; otherwise it flashes the returned error text.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.CoroutineScope

internal class TransferAndDisbandTeam(private val teamId: String, private val state: MutableState<String>, private val dissolving: MutableState<Boolean>, private val showDissolve: MutableState<Boolean>, private val scope: CoroutineScope, private val toast: MutableState<String>, private val onLeave: () -> Unit, private val nav: ZhujNav) {
    suspend fun invoke() { val w = zhujCall { ZhujJalderelServices.teams().disbandTeam(teamId, state.value) }.second
    // dissolving is cleared on both outcomes, before any toast or navigation.
    dissolving.value = false
    if (w == null) { showDissolve.value = false; flash(scope, toast, "已转移并解散团队"); leave(onLeave, nav, scope) } else flash(scope, toast, w)
}
}
