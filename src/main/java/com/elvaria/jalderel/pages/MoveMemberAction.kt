/*
 * Callback that records which member is being moved and schedules a frame repaint.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.TeamMemberRow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.elvaria.jalderel.ui.paintJalderelFrame

internal class MoveMemberAction(private val m: TeamMemberRow, private val scope: CoroutineScope, private val state: MutableState<String>, private val moveTarget: MutableState<TeamMemberRow?>) : () -> Unit {
    override fun invoke() {
    // State is cleared before moveTarget is set; the repaint is launched in scope, so invoke
    // returns without suspending.
    state.value = ""; moveTarget.value = m; scope.launch { paintJalderelFrame() }
}
}
