/*
 * Serves as the Function1 for two handlers that update the same three MutableState holders. Kind 0
 * unboxes its argument as a Boolean; every other kind casts it to a Worker.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function1;

import app.model.Worker;

public final class DispatchConsumer implements Function1 {
    // Selects the callback that invoke() forwards to.
    public final int _kind;
    public final MutableState _state1;
    public final MutableState _state2;
    public final MutableState _state3;

    /**
     * The kind comes first here, and the three states are passed through in the same order to both
     * branches.
     */
    public DispatchConsumer(final int p1, final MutableState p2, final MutableState p3, final MutableState p4) {
        super();
        this._kind = p1;
        this._state1 = p2;
        this._state2 = p3;
        this._state3 = p4;
    }

    @Override
    public final Object invoke(final Object p1) {
        switch (_kind) {
            case 0 :
                // A null argument fails here, when the Boolean is unboxed.
                return AccountPagesKt$ZhujPrivacy$2$1$2$1$1.onAgreementCheckedChange(_state1, _state2, _state3, ((Boolean) p1).booleanValue());
            default :
                return WorkPagesKt.onWorkerSelected(_state1, _state2, _state3, (Worker) p1);
        }
    }
}
