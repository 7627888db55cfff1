/*
 * Binds one Member and a MutableState to a member-list action so it can run later without
 * arguments. invoke sends both to askTransfer when selector is 0 and to askRemove for any other
 * value.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import app.model.Member;

import zc.a_2;

/**
 * Member list action (transfer or remove), chosen by {@code selector}.
 */
public final class MembersActionThunk implements a_2 {
    /**
     * Only 0 is tested, so 1, negative numbers and any larger value all run askRemove.
     */
    public final int selector;
    public final Member members;
    public final MutableState state;

    public MembersActionThunk(Member members, MutableState state, int selector) {
        this.selector = selector;
        this.members = members;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (selector) {
            case 0:
                return ProjectPagesKt$ZhujMembers$5.askTransfer(members, state);
            default:
                return ProjectPagesKt$ZhujMembers$5.askRemove(members, state);
        }
    }
}
