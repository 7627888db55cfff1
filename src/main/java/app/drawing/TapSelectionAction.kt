/*
 * Handles a tap during pointer input. It waits for a press and, if a shape is selected, passes the
 * selection and its related state holders to commitSelection; otherwise the tap does nothing.
 */
package app.drawing

import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshots.SnapshotStateList
import androidx.compose.ui.input.pointer.AwaitPointerEventScope

class TapSelectionAction(
    private val selectedId: MutableState<Long?>,
    private val items: SnapshotStateList<DrawShape>,
    private val selectedItemState: MutableState<List<DrawShape>>,
    private val anchor: MutableState<Boolean>,
    private val positions: SnapshotStateList<List<DrawShape>>,
    private val fallbackIdState: MutableState<Long?>,
    private val showCursorState: MutableState<Boolean>
) {
    suspend fun AwaitPointerEventScope.invoke(): Unit {
        // With requireUnconsumed false, a press that another handler has already consumed still
        // counts.
        awaitFirstDown(requireUnconsumed = false)
        val tools = sizeOptions
        if (selectedId.value != null) {
            commitSelection(
                items,
                selectedId,
                selectedItemState,
                anchor,
                positions,
                fallbackIdState,
                showCursorState
            )
        }
    }
}
