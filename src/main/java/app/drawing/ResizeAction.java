/*
 * Deferred action that applies one fixed stroke size to the markup by calling
 * PhotoMarkupKt.updateSize with the label list and the color, size, cursor and history states. The
 * size is captured at construction as a float; unlike ClearAction, no result state is passed.
 */
package app.drawing;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import lc.Unit;
import zc.Function0;

public final class ResizeAction implements Function0 {
    public final SnapshotStateList labels;
    public final MutableState colorState;
    public final MutableState sizeState;
    public final MutableState cursorState;
    public final SnapshotStateList history;
    public final int mode;
    public final float size;

    public ResizeAction(float size, SnapshotStateList labels, MutableState colorState, MutableState sizeState, MutableState cursorState, SnapshotStateList history, int mode) {
        this.mode = mode;
        this.size = size;
        this.labels = labels;
        this.colorState = colorState;
        this.sizeState = sizeState;
        this.cursorState = cursorState;
        this.history = history;
    }

    @Override
    public final Object invoke() {
        // Mode 0 and every other mode make the same updateSize call, so the mode value has no
        // effect on the outcome.
        switch (mode) {
            case 0: {
                MutableState cursorState = this.cursorState;
                SnapshotStateList list = this.history;
                PhotoMarkupKt.updateSize(this.labels, this.colorState, this.sizeState, cursorState, list, this.size);
                break;
            }
            default: {
                MutableState cursorState = this.cursorState;
                SnapshotStateList list = this.history;
                PhotoMarkupKt.updateSize(this.labels, this.colorState, this.sizeState, cursorState, list, this.size);
                break;
            }
        }
        return Unit.INSTANCE;
    }
}
