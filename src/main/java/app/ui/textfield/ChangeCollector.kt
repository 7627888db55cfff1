/*
 * Flow collector whose behaviour is chosen by kind at construction. Kind 0 treats target as a
 * snapshot state list and applies each incoming item change to it; any other kind treats each
 * value as a result and, on an error result, writes its message into the target's field a. Values
 * and targets are cast on every emit, so a value or target of the wrong class fails with
 * ClassCastException there.
 */
package app.ui.textfield

import androidx.compose.runtime.snapshots.SnapshotStateList
import app.api.ErrorResult
import app.api.ResumeBase
import app.flow.FlowCollector
import interaction.ItemAdd
import interaction.ItemAddB
import interaction.ItemAddC
import interaction.ItemChange
import interaction.ItemRemoveA
import interaction.ItemRemoveB
import interaction.ItemRemoveC
import interaction.ItemRemoveD

class ChangeCollector(
    private val target: Any?,
    private val kind: Int,
) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val cr = value as ItemChange
                val target = target as SnapshotStateList<Any?>
                // Add events put the event object itself into the list, while remove events pass
                // their start value to remove; change types not listed leave the list untouched.
                when (cr) {
                    is ItemAdd -> target.add(cr)
                    is ItemRemoveA -> target.remove(cr.start)
                    is ItemAddB -> target.add(cr)
                    is ItemRemoveB -> target.remove(cr.start)
                    is ItemAddC -> target.add(cr)
                    is ItemRemoveC -> target.remove(cr.start)
                    is ItemRemoveD -> target.remove(cr.start)
                    else -> {}
                }
            }
            else -> {
                val result = value as ResumeBase
                // Results that are not errors are ignored, so the last stored message stays in
                // place.
                if (result is ErrorResult) {
                    val target = target as kotlin.jvm.internal.e0_2
                    target.a = result.message
                }
            }
        }
    }
}
