/*
 * Deferred action over the shared markup states that always calls PhotoMarkupKt.commitSelection
 * first. In mode 0 it then moves the labels into the history: a copy of a non-empty label list is
 * pushed through pushHistory and the live list is cleared, so the labels remain only in that
 * history entry. Every other mode stops after the commit.
 */
package app.drawing;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import lc.Unit;
import zc.Function0;

public final class ListFlushAction implements Function0 {
    public final SnapshotStateList labels;
    public final MutableState colorState;
    public final MutableState sizeState;
    public final MutableState cursorState;
    public final SnapshotStateList history;
    public final MutableState resultState;
    public final MutableState selectionState;
    public final int mode;

    public ListFlushAction(SnapshotStateList labels, MutableState colorState, MutableState sizeState, MutableState cursorState, SnapshotStateList history, MutableState resultState, MutableState selectionState, int mode) {
        this.mode = mode;
        this.labels = labels;
        this.colorState = colorState;
        this.sizeState = sizeState;
        this.cursorState = cursorState;
        this.history = history;
        this.resultState = resultState;
        this.selectionState = selectionState;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                SnapshotStateList list = this.labels;
                MutableState colorState = this.colorState;
                MutableState state = this.sizeState;
                MutableState cursorState = this.cursorState;
                SnapshotStateList stateList = this.history;
                MutableState resultState = this.resultState;
                MutableState selectionState = this.selectionState;
                // The commit runs before the emptiness check, so the check sees the list as
                // commitSelection leaves it.
                PhotoMarkupKt.commitSelection(list, colorState, state, cursorState, stateList, resultState, selectionState);
                // An empty list pushes nothing, so flushing twice in a row adds no blank history
                // entry.
                if (!list.isEmpty()) {
                    // toList() produces a separate list before clear() runs, so the pushed entry
                    // keeps its labels instead of being emptied along with the live list.
                    PhotoMarkupKt.pushHistory(stateList, list.toList());
                    list.clear();
                }
                return Unit.INSTANCE;
            }
            default: {
                SnapshotStateList list = this.labels;
                MutableState colorState = this.colorState;
                MutableState state = this.sizeState;
                MutableState cursorState = this.cursorState;
                SnapshotStateList stateList = this.history;
                MutableState resultState = this.resultState;
                MutableState selectionState = this.selectionState;
                PhotoMarkupKt.commitSelection(list, colorState, state, cursorState, stateList, resultState, selectionState);
                return Unit.INSTANCE;
            }
        }
    }
}
