/*
 * Wraps a boolean and a one-argument callback as a no-argument function. Each invoke passes the
 * inverse of the stored value to the callback and returns Unit. Every variant value takes the same
 * path.
 */
package app.events2;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class NegatedCallback implements Function0 {

    public final int variant;

    public final Function1 callback;

    public final boolean value;

    public NegatedCallback(int variant, boolean value, Function1 callback) {
        this.variant = variant;
        this.callback = callback;
        this.value = value;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                this.callback.invoke(!this.value ? Boolean.TRUE : Boolean.FALSE);
                return Unit.INSTANCE;
            default:
                this.callback.invoke(!this.value ? Boolean.TRUE : Boolean.FALSE);
                return Unit.INSTANCE;
        }
    }
}
