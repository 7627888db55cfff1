/*
 * Captures a title, a permission gate, navigation, a coroutine scope, three mutable states and an
 * int state. When clicked it forwards all eight to one of two attachment handlers. Both handlers
 * take the same arguments in the same order, so kind alone decides between the AI chat and AI V2
 * attachment flows.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;
import com.elvaria.jalderel.ui.PermissionPurposeGate;

import async.CoroutineScope;
import functions.ClickAction;

/**
 * 捕获标题、权限闸门、导航、协程域与多个状态的无参回调，按 {@link #kind} 分派。
 */
public final class GateActionDispatcher implements ClickAction {
    public final int kind;
    public final PermissionPurposeGate gate;
    public final MutableIntState counter;
    public final MutableState state;
    public final MutableState state1;
    public final MutableState state2;
    public final CoroutineScope model;
    public final ZhujNav nav;
    public final String title;

    public GateActionDispatcher(String title, PermissionPurposeGate gate, ZhujNav nav, MutableState state, CoroutineScope model, MutableState state1, MutableState state2, MutableIntState counter, int kind) {
        this.kind = kind;
        this.title = title;
        this.gate = gate;
        this.nav = nav;
        this.state = state;
        this.model = model;
        this.state1 = state1;
        this.state2 = state2;
        this.counter = counter;
    }

    @Override
    public Object invoke() {
        // Only kind 0 reaches the chat handler; every other value, negatives included, reaches the
        // V2 handler.
        switch (kind) {
            case 0:
                return AccountPagesKt$ZhujAiChat$4$5.onAttachChoice(title, gate, nav, state, model, state1, state2, counter);
            default:
                return AccountPagesKt$ZhujAiV2$19$7.onAttachOptionChosen(title, gate, nav, state, model, state1, state2, counter);
        }
    }
}
