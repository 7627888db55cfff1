/*
 * Captures a PermissionPurposeGate, a ZhujNav and an AiVoiceState and forwards all three, in that
 * order, to one of three account-page handlers when invoked with no arguments.
 */
package com.elvaria.jalderel.pages;

import com.elvaria.jalderel.nav.ZhujNav;
import com.elvaria.jalderel.ui.PermissionPurposeGate;

import kotlin.jvm.functions.Function0;

public final class NavAiVoiceAction implements Function0 {
    // chooses which lambda body invoke runs
    public final int kind;
    public final PermissionPurposeGate gate;
    public final ZhujNav nav;
    public final AiVoiceState state;

    public NavAiVoiceAction(PermissionPurposeGate gate, ZhujNav nav, AiVoiceState state, int kind) {
        this.kind = kind;
        this.gate = gate;
        this.nav = nav;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        // Kind 0 runs aiChatPermissionAction and kind 1 runs aiVoiceScreen; any other value runs
        // buildSupportSection. Every branch receives the gate, whether or not it uses it.
        switch (this.kind) {
            case 0:
                return AccountPagesKt.aiChatPermissionAction(this.gate, this.nav, this.state);
            case 1:
                return AccountPagesKt.aiVoiceScreen(this.gate, this.nav, this.state);
            default:
                return AccountPagesKt.buildSupportSection(this.gate, this.nav, this.state);
        }
    }
}
