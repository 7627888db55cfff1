/*
 * Holds one of two deferred page actions and runs it later through invoke(), so a caller can keep
 * it as a Function0. The constructor that is chosen fixes kind. invoke() switches on kind, casts
 * the Object-typed fields back to the types that constructor accepted, and forwards everything to
 * a static helper. Kind 0 forwards to saveMarkupToAlbum, and any other kind forwards to
 * applyReviewPhoto.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import model.LogEntry;

import zc.Function0;

public final class AccountCloudInvoker implements Function0 {

    // Selects which page lambda invoke() runs.
    public final int kind;
    /**
     * Passed unchanged as the first argument to whichever helper invoke() calls.
     */
    public final boolean flag;
    /**
     * Holds a ZhujNav for kind 0 and an AiReview for kind 1, which is why it is typed Object and
     * cast inside invoke().
     */
    public final Object nav;
    public final MutableState state;
    public final MutableState state1;
    /**
     * Holds a MutableState for kind 0 and the LogEntry for kind 1. state3 likewise holds a
     * MutableState or an AiPickPhoto.
     */
    public final Object state2;
    public final Object state3;

    public AccountCloudInvoker(boolean flag, ZhujNav nav, MutableState state, MutableState state1,
            MutableState state2, MutableState state3) {
        this.kind = 0;
        this.flag = flag;
        this.nav = nav;
        this.state = state;
        this.state1 = state1;
        this.state2 = state2;
        this.state3 = state3;
    }

    /**
     * Moves each argument one slot along: the LogEntry goes into state2, state1 into state, and
     * state2 into state1. That lets the kind-1 branch pass them in the order applyReviewPhoto
     * takes: flag, nav, entry, state, state1, photo.
     */
    public AccountCloudInvoker(boolean flag, AiReview nav, LogEntry state, MutableState state1,
            MutableState state2, AiPickPhoto state3) {
        this.kind = 1;
        this.flag = flag;
        this.nav = nav;
        this.state2 = state;
        this.state = state1;
        this.state1 = state2;
        this.state3 = state3;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                var nav = (ZhujNav)this.nav;
                var state2 = (MutableState)this.state2;
                var state3 = (MutableState)this.state3;
                // These casts cannot fail for an instance built by the first constructor, because
                // that constructor accepts only ZhujNav and MutableState for these slots.
                return AccountPagesKt$CloudViewer$8$3.saveMarkupToAlbum(flag, nav, state, state1, state2, state3);
            }
            default: {
                var nav = (AiReview)this.nav;
                var state2 = (LogEntry)this.state2;
                var state3 = (AiPickPhoto)this.state3;
                return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$10$1.applyReviewPhoto(flag, nav, state2, state, state1, state3);
            }
        }
    }
}
