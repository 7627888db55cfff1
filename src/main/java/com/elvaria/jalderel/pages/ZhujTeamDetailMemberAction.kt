/*
 * Click handler that starts seat assignment for one member. With no pools it only shows a toast
 * and changes no state. Otherwise it picks a pool, stores that pool's id and the member in the
 * shared states, then launches a frame repaint in the given scope.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.TeamMemberRow
import app.model.TeamSeatPool

internal class ZhujTeamDetailMemberAction(
    private val activePools: List<TeamSeatPool>,
    private val member: TeamMemberRow,
    private val scope: CoroutineScope,
    private val toast: MutableState<String>,
    private val assignPlanId: MutableState<String>,
    private val assignTarget: MutableState<TeamMemberRow?>
) : () -> Unit {
    override fun invoke() {
        if (activePools.isEmpty()) {
            flash(scope, toast, "暂无可用席位，请先购买或续费团队版")
            return
        }
        // Prefer the pool with the most free seats
        val target = activePools.maxByOrNull { it.available } ?: activePools.first()
        assignPlanId.value = target.id
        assignTarget.value = member
        scope.launch { paintJalderelFrame() }
    }
}
