/*
 * Callback that marks a member as the removal target and launches a frame repaint in the given
 * scope.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.TeamMemberRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.elvaria.jalderel.ui.paintJalderelFrame

internal class RemoveMemberAction(private val m: TeamMemberRow, private val scope: CoroutineScope, private val removeTarget: MutableState<TeamMemberRow?>) : () -> Unit {
    override fun invoke() {
    // Only the target is set here; nothing else is cleared.
    removeTarget.value = m; scope.launch { paintJalderelFrame() }
}
}
