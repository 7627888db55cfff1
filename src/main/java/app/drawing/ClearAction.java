/*
 * Deferred action that applies one fixed color to the markup by calling PhotoMarkupKt.updateColor
 * with the label list and the color, size, cursor, result and history states. The color is
 * captured at construction as a packed Compose Color long and is passed last, after the states.
 */
package app.drawing;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import lc.Unit;
import zc.Function0;

public final class ClearAction implements Function0 {
    public final SnapshotStateList labels;
    public final MutableState colorState;
    public final MutableState sizeState;
    public final MutableState cursorState;
    public final MutableState resultState;
    public final SnapshotStateList history;
    public final int mode;
    public final long color;

    /**
     * Argument order differs from field order: the color comes first and the mode last.
     */
    public ClearAction(long color, SnapshotStateList labels, MutableState colorState, MutableState sizeState, MutableState cursorState, MutableState resultState, SnapshotStateList history, int mode) {
        this.mode = mode;
        this.color = color;
        this.labels = labels;
        this.colorState = colorState;
        this.sizeState = sizeState;
        this.cursorState = cursorState;
        this.resultState = resultState;
        this.history = history;
    }

    @Override
    public final Object invoke() {
        // Mode 0 and every other mode make the same updateColor call with the same arguments, so
        // the mode value does not change the outcome.
        switch (mode) {
            case 0: {
                MutableState resultState = this.resultState;
                SnapshotStateList list = this.history;
                PhotoMarkupKt.updateColor(this.labels, this.colorState, this.sizeState, this.cursorState, resultState, list, this.color);
                break;
            }
            default: {
                MutableState resultState = this.resultState;
                SnapshotStateList list = this.history;
                PhotoMarkupKt.updateColor(this.labels, this.colorState, this.sizeState, this.cursorState, resultState, list, this.color);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
