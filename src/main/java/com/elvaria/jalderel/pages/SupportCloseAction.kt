/*
 * Callback that marks a session for closing by writing its id into shared close-target state.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

internal class SupportCloseAction(
    private val session: SupportSessionRow,
    private val closeTarget: MutableState<String>,
) : () -> Unit {
    override fun invoke() {
        closeTarget.value = session.id
    }
}
