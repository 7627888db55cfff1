/*
 * Click action for one date filter option. The key "custom" copies the committed start and end
 * into their draft states before raising the custom flag, so editing starts from the current
 * range; it leaves the active filter unchanged. Every other key becomes the active filter at once
 * and leaves select mode with an empty selection.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.MutableState

internal class DateFilterAction(
    private val key: String,
    private val customStart: MutableState<String>,
    private val draftStart: MutableState<String>,
    private val customEnd: MutableState<String>,
    private val draftEnd: MutableState<String>,
    private val showCustom: MutableState<Boolean>,
    private val dateFilter: MutableState<String>,
    private val selectMode: MutableState<Boolean>,
    private val selectedIds: MutableState<Set<String>>,
) : () -> Unit {
    override fun invoke() {
        if (this.key == "custom") {
            this.draftStart.value = this.customStart.value;
            this.draftEnd.value = this.customEnd.value;
            this.showCustom.value = true;
        } else {
            this.dateFilter.value = this.key;
            this.selectMode.value = false;
            this.selectedIds.value = emptySet();
        }
    }
}
