/*
 * Adapts the four-String submit handlers of the AI chat and AI v2 screens to Function4. It
 * captures an ld.b0_2, two MutableState holders and a MutableIntState, all passed to either
 * handler in the same order. Kind 0 submits through the chat handler, and any other kind through
 * the v2 handler.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import kotlin.jvm.functions.Function4;

public final class StringQuadDispatch implements Function4 {
    // Selects the callback that invoke() forwards to.
    public final int _kind;
    public final ld.b0_2 _vm;
    public final MutableState _state1;
    public final MutableState _state2;
    public final MutableIntState _intState;

    /**
     * The kind comes last. Values other than 0 go to submitAiV2Input.
     */
    public StringQuadDispatch(final ld.b0_2 p1, final MutableState p2, final MutableState p3, final MutableIntState p4, final int p5) {
        super();
        this._kind = p5;
        this._vm = p1;
        this._state1 = p2;
        this._state2 = p3;
        this._intState = p4;
    }

    /**
     * All four arguments are cast to String. A null argument passes the cast; any non-String
     * argument fails.
     */
    @Override
    public final Object invoke(final Object p1, final Object p2, final Object p3, final Object p4) {
        switch (_kind) {
            case 0 :
                return AccountPagesKt$ZhujAiChat$4$5.submitAiChatInput(_vm, _state1, _state2, _intState, (String) p1, (String) p2, (String) p3, (String) p4);
            default :
                return AccountPagesKt$ZhujAiV2$19$7.submitAiV2Input(_vm, _state1, _state2, _intState, (String) p1, (String) p2, (String) p3, (String) p4);
        }
    }
}
