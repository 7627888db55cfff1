/*
 * Selects a ClientHolder by writing it into clientState, first committing the pending markup
 * selection when the choice actually changes. The change check uses identity, not equals, so
 * selecting the same instance again skips commitSelection but still writes the state.
 */
package app.drawing;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import java.util.List;

import lc.Unit;
import zc.Function0;

public final class StateUpdate implements Function0 {
    public final ClientHolder client;
    public final SnapshotStateList labels;
    public final MutableState colorState;
    public final MutableState sizeState;
    public final MutableState cursorState;
    public final SnapshotStateList history;
    public final MutableState resultState;
    public final MutableState clientState;
    public final MutableState selectionState;

    public StateUpdate(ClientHolder client, MutableState clientState, SnapshotStateList labels, MutableState colorState, MutableState sizeState, MutableState cursorState, SnapshotStateList history, MutableState resultState, MutableState selectionState) {
        this.client = client;
        this.clientState = clientState;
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
        List options = PhotoMarkupKt.sizeOptions;
        // The current holder may be null, in which case any non-null captured holder counts as a
        // change.
        ClientHolder client = (ClientHolder) this.clientState.getValue();
        // Switching to another value commits the pending selection first
        if (this.client != client) {
            PhotoMarkupKt.commitSelection(this.labels, this.colorState, this.sizeState, this.cursorState, this.history, this.resultState, this.selectionState);
        }
        this.clientState.setValue(this.client);
        return Unit.INSTANCE;
    }
}
