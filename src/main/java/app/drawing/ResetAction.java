/*
 * Deferred action shared by two screens, with its mode fixed by the constructor that builds it.
 * The ten-argument constructor sets mode 2 and sends invoke to TeamPagesKt.handleTeamAction with a
 * coroutine scope and a navigator. The other constructor takes an explicit mode, and modes 0 and 1
 * both call PhotoMarkupKt.onDoneClick with the label and history lists. The labels and history
 * fields are typed Object because they hold either the two lists or the scope and navigator.
 */
package app.drawing;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import com.elvaria.jalderel.nav.ZhujNav;
import com.elvaria.jalderel.pages.TeamPagesKt;

import ld.CoroutineScope;
import lc.Unit;
import zc.Function0;

public final class ResetAction implements Function0 {
    public final int mode;
    /**
     * Holds a SnapshotStateList when built by the markup constructor and a CoroutineScope when
     * built by the team constructor; invoke casts it according to mode.
     */
    public final Object labels;
    public final MutableState dialogState;
    public final MutableState colorState;
    public final MutableState sizeState;
    public final MutableState cursorState;
    public final MutableState editState;
    public final MutableState boundsState;
    public final MutableState selectedState;
    public final Function0 onDone;
    /**
     * Holds the history list or the ZhujNav navigator, paired with labels in the same way.
     */
    public final Object history;

    public ResetAction(CoroutineScope scope, MutableState dialogState, MutableState colorState, MutableState sizeState, MutableState cursorState, MutableState editState, MutableState boundsState, MutableState selectedState, Function0 onDone, ZhujNav nav) {
        // Mode 2 sends invoke to the default branch, the only branch that casts labels and history
        // to a scope and a navigator.
        this.mode = 2;
        this.labels = scope;
        this.dialogState = dialogState;
        this.colorState = colorState;
        this.sizeState = sizeState;
        this.cursorState = cursorState;
        this.editState = editState;
        this.boundsState = boundsState;
        this.selectedState = selectedState;
        this.onDone = onDone;
        this.history = nav;
    }

    @Override
    public final Object invoke() {
        Object result;
        switch (mode) {
            case 0: {
                SnapshotStateList labels = (SnapshotStateList) this.labels;
                SnapshotStateList history = (SnapshotStateList) this.history;
                PhotoMarkupKt.onDoneClick(onDone, dialogState, colorState, labels, sizeState, cursorState, history, editState, boundsState, selectedState);
                result = Unit.INSTANCE;
                break;
            }
            case 1: {
                SnapshotStateList labels = (SnapshotStateList) this.labels;
                SnapshotStateList history = (SnapshotStateList) this.history;
                PhotoMarkupKt.onDoneClick(onDone, dialogState, colorState, labels, sizeState, cursorState, history, editState, boundsState, selectedState);
                result = Unit.INSTANCE;
                break;
            }
            // The markup constructor must only be given mode 0 or 1, because any other mode lands
            // here and casts its lists to CoroutineScope.
            default: {
                CoroutineScope scope = (CoroutineScope) this.labels;
                ZhujNav nav = (ZhujNav) this.history;
                // The team handler's own return value is passed back instead of Unit.
                result = TeamPagesKt.handleTeamAction(scope, dialogState, colorState, sizeState, cursorState, editState, boundsState, selectedState, onDone, nav);
                break;
            }
        }
        return result;
    }

    /**
     * The markup constructor's argument order matches onDoneClick's parameter order; mode should
     * be 0 or 1.
     */
    public ResetAction(Function0 onDone, MutableState dialogState, MutableState colorState, SnapshotStateList labels, MutableState sizeState, MutableState cursorState, SnapshotStateList history, MutableState editState, MutableState boundsState, MutableState selectedState, int mode) {
        this.mode = mode;
        this.onDone = onDone;
        this.dialogState = dialogState;
        this.colorState = colorState;
        this.labels = labels;
        this.sizeState = sizeState;
        this.cursorState = cursorState;
        this.history = history;
        this.editState = editState;
        this.boundsState = boundsState;
        this.selectedState = selectedState;
    }
}
