/*
 * Holds a pending creator transfer, two MutableState values and an index state. On invoke it
 * passes all four, in that order, to acceptTransfer when kind is 0 and to rejectTransfer for any
 * other value.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.model.CreatorTransferPending;

/** Member page callback; {@code kind} 0 accepts, otherwise rejects the pending transfer. */
public final class MembersLambda implements zc.a_2 {
    public final int kind;
    public final CreatorTransferPending memberSource;
    public final MutableState firstState;
    public final MutableState secondState;
    public final MutableIntState indexState;

    /**
     * Both outcomes take identical arguments, so the kind passed here is the only thing deciding
     * between accepting and rejecting.
     */
    public MembersLambda(CreatorTransferPending memberSource, MutableState firstState, MutableState secondState, MutableIntState indexState, int kind) {
        this.kind = kind;
        this.memberSource = memberSource;
        this.firstState = firstState;
        this.secondState = secondState;
        this.indexState = indexState;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return ProjectPagesKt$ZhujMembers$5$2$1.acceptTransfer(memberSource, firstState, secondState, indexState);
            default: return ProjectPagesKt$ZhujMembers$5$2$1.rejectTransfer(memberSource, firstState, secondState, indexState);
        }
    }
}
