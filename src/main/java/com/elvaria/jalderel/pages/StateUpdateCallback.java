/*
 * Captures seven values and forwards them, with the single callback argument appended last, to one
 * of three handlers. Each constructor fixes kind through its parameter types, so callers never
 * pass kind directly and only 0, 1 or 2 can occur. The fields owner, dataState and counterState
 * are typed loosely, and invoke casts them back to what that kind's constructor stored.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import app.model.WechatPayResponse;
import app.model.Worker;

import java.util.ArrayList;

import kotlinx.coroutines.CoroutineScope;

import list.ListContentScope;

import kotlin.jvm.functions.Function1;

public final class StateUpdateCallback implements Function1 {
    // chooses which lambda body invoke runs
    public final int kind;
    public final MutableState titleState;
    public final MutableState contentState;
    public final MutableState flagState;
    public final MutableState loadingState;
    /**
     * Holds a CoroutineScope in kind 0, a MutableState in kind 1 and an ArrayList in kind 2.
     */
    public final Object owner;
    /**
     * Holds the response object for kind 0 and a MutableState for kinds 1 and 2.
     */
    public final Object dataState;
    /**
     * Kinds 0 and 2 store a MutableIntState here and cast it back in invoke; kind 1 uses it as a
     * plain MutableState.
     */
    public final MutableState counterState;

    /**
     * A signature of seven MutableStates selects kind 1.
     */
    public StateUpdateCallback(MutableState titleState, MutableState contentState, MutableState flagState, MutableState loadingState, MutableState owner, MutableState dataState, MutableState counterState) {
        this.kind = 1;
        this.titleState = titleState;
        this.contentState = contentState;
        this.flagState = flagState;
        this.loadingState = loadingState;
        this.owner = owner;
        this.dataState = dataState;
        this.counterState = counterState;
    }

    /**
     * An ArrayList as the first argument selects kind 2.
     */
    public StateUpdateCallback(ArrayList owner, MutableState titleState, MutableState contentState, MutableState flagState, MutableState loadingState, MutableState dataState, MutableIntState counterState) {
        this.kind = 2;
        this.owner = owner;
        this.titleState = titleState;
        this.contentState = contentState;
        this.flagState = flagState;
        this.loadingState = loadingState;
        this.dataState = dataState;
        this.counterState = counterState;
    }

    /**
     * A CoroutineScope as the first argument selects kind 0.
     */
    public StateUpdateCallback(CoroutineScope owner, WechatPayResponse dataState, MutableState titleState, MutableState contentState, MutableState flagState, MutableState loadingState, MutableIntState counterState) {
        this.kind = 0;
        this.owner = owner;
        this.dataState = dataState;
        this.titleState = titleState;
        this.contentState = contentState;
        this.flagState = flagState;
        this.loadingState = loadingState;
        this.counterState = counterState;
    }

    @Override
    public final Object invoke(Object value) {
        // The argument is cast to a String for kind 0, a Worker for kind 1 and a ListContentScope
        // for kind 2, so passing the wrong one throws ClassCastException.
        switch (this.kind) {
            case 0:
                return AccountPagesKt$ZhujUpgrade$5$1.handleApplePayResult((CoroutineScope) this.owner, (WechatPayResponse) this.dataState, this.titleState, this.contentState, this.flagState, this.loadingState, (MutableIntState) this.counterState, (String) value);
            case 1:
                return WorkPagesKt.onWorkerSelected(this.titleState, this.contentState, this.flagState, this.loadingState, (MutableState) this.owner, (MutableState) this.dataState, this.counterState, (Worker) value);
            default:
                return WorkPagesKt.workerListContent((ArrayList) this.owner, this.titleState, this.contentState, this.flagState, this.loadingState, (MutableState) this.dataState, (MutableIntState) this.counterState, (ListContentScope) value);
        }
    }
}
