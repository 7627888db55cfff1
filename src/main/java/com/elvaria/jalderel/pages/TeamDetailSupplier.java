/*
 * Captures a MyTeamItem and a MutableState as a no-argument action for the team detail page. Kind
 * 0 runs onDetailAction and any other kind runs pickTeam; both receive the item first and the
 * state second.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import app.model.MyTeamItem;

import kotlin.jvm.functions.Function0;

public final class TeamDetailSupplier implements Function0 {
    public final MutableState state;
    public final MyTeamItem detail;
    public final int kind;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                TeamDetailSupplier supplier = this;
                MyTeamItem myTeamItem = supplier.detail;
                MutableState mutableState = supplier.state;
                return TeamPagesKt$ZhujTeamDetail$3$10.onDetailAction(myTeamItem, mutableState);
            }
        }
        TeamDetailSupplier supplier = this;
        MyTeamItem myTeamItem = supplier.detail;
        MutableState mutableState = supplier.state;
        return TeamPagesKt$ZhujTeamDetail$3$8$2.pickTeam(myTeamItem, mutableState);
    }

    /**
     * kind is not checked; only 0 selects the detail action.
     */
    public TeamDetailSupplier(MyTeamItem detail, MutableState state, int kind) {
        this.kind = kind;
        this.detail = detail;
        this.state = state;
    }
}
