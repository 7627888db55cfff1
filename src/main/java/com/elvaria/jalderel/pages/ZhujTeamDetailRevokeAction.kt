/*
 * Click handler that marks a member for seat revocation. It stores the member in the shared
 * revokeTarget state and then launches a frame repaint in the given scope. It performs no
 * revocation itself.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import com.elvaria.jalderel.ui.paintJalderelFrame
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import app.model.TeamMemberRow

internal class ZhujTeamDetailRevokeAction(
    private val member: TeamMemberRow,
    private val scope: CoroutineScope,
    private val revokeTarget: MutableState<TeamMemberRow?>
) : () -> Unit {
    override fun invoke() {
        revokeTarget.value = member
        scope.launch { paintJalderelFrame() }
    }
}
