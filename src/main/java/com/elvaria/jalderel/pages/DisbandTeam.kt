/*
 * Disbands a team through the teams service with null as the second argument. On success it hides
 * the dissolve prompt, flashes a success toast and leaves; on failure it flashes the returned
 * message.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.data.ZhujJalderelServices
import com.elvaria.jalderel.data.teams
import com.elvaria.jalderel.data.zhujCall
import com.elvaria.jalderel.nav.ZhujNav
import kotlinx.coroutines.CoroutineScope

private class DisbandTeam(private val teamId: String, private val dissolving: MutableState<Boolean>, private val showDissolve: MutableState<Boolean>, private val scope: CoroutineScope, private val toast: MutableState<String>, private val onLeave: () -> Unit, private val nav: ZhujNav) {
    suspend fun invoke() {
    // The second element of zhujCall's pair is read as an error message, and null counts as
    // success.
    val b = zhujCall { ZhujJalderelServices.teams().disbandTeam(teamId, null) }.second
    dissolving.value = false
    if (b == null) { showDissolve.value = false; flash(scope, toast, "团队已解散"); leave(onLeave, nav, scope) } else flash(scope, toast, b)
}
}
