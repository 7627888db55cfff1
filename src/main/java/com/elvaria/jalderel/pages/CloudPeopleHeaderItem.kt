/*
 * Draws a lazy-list header item made of one people row. The row is marked selected whenever no
 * uploader filter is set. The uploader state is read during composition, so the row updates when
 * that filter changes. The click action is built once from the four shared states and reused on
 * later recompositions. The companion function resets the filter, the people view and the
 * selection together.
 */
package com.elvaria.jalderel.pages

import androidx.compose.runtime.Composable
import androidx.compose.runtime.ComposableTarget
import androidx.compose.runtime.Composer
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.isTraceInProgress
import androidx.compose.runtime.traceEventEnd
import androidx.compose.runtime.traceEventStart
import m6.LazyItemScope

internal class CloudPeopleHeaderItem(
    private val uploaderId: MutableState<String?>,
    private val showPeople: MutableState<Boolean>,
    private val selectMode: MutableState<Boolean>,
    private val selectedIds: MutableState<Set<String>>,
) : (LazyItemScope, Composer, Int) -> Unit {
    @Composable
    @ComposableTarget(applier = "com.tencent.jalderel.compose.ui.UiComposable")
    override fun invoke(
        scope: LazyItemScope,
        composer: Composer,
        changed: Int,
    ) {
        // When the changed flags mark this call as unchanged and the composer is skipping, the
        // whole body is skipped and the previous row stays in place.
        if ((changed and 0x0011) == 16) {
            if (composer.skipping) {
                composer.skipToGroupEnd();
                return
            }
        }
        if (isTraceInProgress()) {
            traceEventStart(223935726, changed, -1, "com.elvaria.jalderel.pages.ZhujCloudLibrary.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous>.<anonymous> (AccountPages.kt:9471)");
        }
        val str = this.uploaderId.value
        // Null, empty and whitespace-only ids all count as no filter, so an uploader id of "  "
        // still marks this row as selected.
        val showAll = str.isNullOrBlank()
        composer.startReplaceGroup(-1783008241)
        val remembered = composer.rememberedValue()
        // The action is only built when the slot is empty, so one instance survives all
        // recompositions of this item. It holds the state objects themselves, not values read
        // here.
        val onClick = (if (remembered === Composer.Empty) {
            val state = this.uploaderId
            val state2 = this.showPeople
            val state3 = this.selectMode
            val state4 = this.selectedIds
            val stateActionThunk = StateActionThunk(state, state2, state3, state4, 1)
            composer.updateRememberedValue(stateActionThunk)
            stateActionThunk
        } else {
            remembered
        }) as () -> Unit
        composer.endReplaceGroup()
        CloudPeopleRow("\u5168\u90e8\u7167\u7247", showAll, onClick, composer, 390)
        if (isTraceInProgress()) {
            traceEventEnd();
        }
    }

    companion object {
        // Clears the uploader filter and leaves people and select mode.
        internal fun onAllPhotosClick(
            uploaderId: MutableState<String?>,
            showPeople: MutableState<Boolean>,
            selectMode: MutableState<Boolean>,
            selectedIds: MutableState<Set<String>>,
        ) {
            uploaderId.value = null
            showPeople.value = false
            selectMode.value = false
            selectedIds.value = emptySet()
        }
    }
}
