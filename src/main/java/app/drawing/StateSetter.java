/*
 * Small action over one MutableState whose mode picks the effect: modes 0 and 2 set the state to
 * false, mode 1 sets it to null, and any other mode returns the current value cast to List.
 */
package app.drawing;

import androidx.compose.runtime.MutableState;

import java.util.List;

import lc.Unit;
import zc.Function0;

public final class StateSetter implements Function0 {
    public final MutableState state;
    public final int mode;

    public StateSetter(MutableState state, int mode) {
        this.mode = mode;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0: {
                // Reading this static field triggers PhotoMarkupKt's class initialisation on first
                // use; the value itself is not used.
                List options = PhotoMarkupKt.sizeOptions;
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            case 1: {
                List options = PhotoMarkupKt.sizeOptions;
                state.setValue(null);
                return Unit.INSTANCE;
            }
            case 2: {
                List options = PhotoMarkupKt.sizeOptions;
                state.setValue(Boolean.FALSE);
                return Unit.INSTANCE;
            }
            default: {
                // A non-list value fails the cast with ClassCastException, and a null value is
                // returned as null.
                return (List) state.getValue();
            }
        }
    }
}
