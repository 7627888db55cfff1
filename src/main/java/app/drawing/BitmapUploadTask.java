/*
 * Click action that, when a bitmap is present, settles the current markup through
 * PhotoMarkupKt.commitSelection, clears the result state, sets the done flag to true, and then
 * hands a ResponseBodyLogger built from the result callback, context, bitmap, label list and done
 * state to the captured coroutine scope. The states are shared with the other markup actions, so
 * the order of these writes is what the screen observes. With a null bitmap nothing is touched and
 * Unit is still returned.
 */
package app.drawing;

import android.content.Context;
import android.graphics.Bitmap;

import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.snapshots.SnapshotStateList;

import app.http.ResponseBodyLogger;

import ld.CoroutineScope;
import lc.Unit;
import zc.Function0;
import zc.Function1;

public final class BitmapUploadTask implements Function0 {
    public final Bitmap bitmap;
    public final CoroutineScope scope;
    public final SnapshotStateList labels;
    public final MutableState colorState;
    public final MutableState sizeState;
    public final MutableState cursorState;
    public final SnapshotStateList history;
    public final MutableState resultState;
    public final MutableState selectionState;
    public final MutableState doneState;
    public final Function1 onResult;
    public final Context context;

    public BitmapUploadTask(Bitmap bitmap, CoroutineScope scope, SnapshotStateList labels, MutableState colorState, MutableState sizeState, MutableState cursorState, SnapshotStateList history, MutableState resultState, MutableState selectionState, MutableState doneState, Function1 onResult, Context context) {
        this.bitmap = bitmap;
        this.scope = scope;
        this.labels = labels;
        this.colorState = colorState;
        this.sizeState = sizeState;
        this.cursorState = cursorState;
        this.history = history;
        this.resultState = resultState;
        this.selectionState = selectionState;
        this.doneState = doneState;
        this.onResult = onResult;
        this.context = context;
    }

    @Override
    public final Object invoke() {
        Bitmap bitmap = this.bitmap;
        // A null bitmap turns the whole action into a no-op; callers receive Unit either way.
        if (bitmap != null) {
            SnapshotStateList list = this.labels;
            MutableState colorState = this.colorState;
            MutableState state = this.sizeState;
            MutableState cursorState = this.cursorState;
            SnapshotStateList stateList = this.history;
            MutableState resultState = this.resultState;
            MutableState selectionState = this.selectionState;
            PhotoMarkupKt.commitSelection(list, colorState, state, cursorState, stateList, resultState, selectionState);
            // resultState is cleared only after commitSelection, which takes it as an argument, so
            // that call still sees the previous value.
            resultState.setValue(null);
            Boolean flag = Boolean.TRUE;
            MutableState doneState = this.doneState;
            // This same doneState instance is also passed into the logger below, so the flag set
            // here is the one the background work holds.
            doneState.setValue(flag);
            ResponseBodyLogger logger = new ResponseBodyLogger(this.onResult, this.context, bitmap, list, doneState, null, 6);
            // The scope call receives only the logger, so everything the job needs has to be
            // captured in the logger's constructor above.
            ld.d0_2.y(this.scope, null, logger, 3);
        }
        return Unit.INSTANCE;
    }
}
