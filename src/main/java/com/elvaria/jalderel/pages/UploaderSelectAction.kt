/*
 * Click action for choosing a member. It filters by that member's user id, hides the people view,
 * and leaves select mode with the selection emptied, so no earlier selection carries into the new
 * filter.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState
import app.model.Member

internal class UploaderSelectAction(
    private val member: Member,
    private val uploaderId: MutableState<String?>,
    private val showPeople: MutableState<Boolean>,
    private val selectMode: MutableState<Boolean>,
    private val selectedIds: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        this.uploaderId.value = this.member.userId
        this.showPeople.value = false
        this.selectMode.value = false
        this.selectedIds.value = emptySet()
    }
}
