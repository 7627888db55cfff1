/*
 * Carries eight captured values and a selector, handing all eight plus the single call-time
 * argument to one of three functions. Two are account page functions that take an m6.x_2, and one
 * is a LogListViewModel reload that takes a LogListUiState. The constructors only assign fields.
 * The first fixes kind 1 and types its parameters for handleInvitesClick; the second takes any
 * values and any kind.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import java.util.List;

import app.model.SubscriptionInfo;

import zc.c_2;

/** Shared one-argument callback holding eight captured values; {@code kind} selects the body. */
public final class StateFormLambda implements c_2 {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;
    /**
     * Declared before seventh, but every case passes it last among the captured values.
     */
    public final Object eighth;
    public final Object seventh;

    /**
     * The MutableIntState comes in the sixth parameter position yet is stored as eighth, because
     * handleInvitesClick reads eighth as the MutableIntState. The sixth and seventh states follow
     * it in the parameter list.
     */
    public StateFormLambda(MutableState first, MutableState second, MutableState third, MutableState fourth, MutableState fifth, MutableIntState eighth, MutableState sixth, MutableState seventh) {
        this.kind = 1;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.eighth = eighth;
        this.seventh = seventh;
    }

    @Override
    public final Object invoke(Object arg) {
        switch (kind) {
            case 0: return AccountPagesKt.buildCloudLibraryDetail((MutableState) first, (MutableState) second, (MutableState) third, (MutableState) fourth, (MutableState) fifth, (MutableState) sixth, (MutableState) seventh, (MutableState) eighth, (m6.x_2) arg);
            case 1: return AccountPagesKt.handleInvitesClick((MutableState) first, (MutableState) second, (MutableState) third, (MutableState) fourth, (MutableState) fifth, (MutableState) sixth, (MutableIntState) eighth, (MutableState) seventh, (m6.x_2) arg);
            // Any kind other than 0 and 1 reaches reloadResultState, which reads the captured
            // values as lists, strings and a SubscriptionInfo instead of states.
            default: return LogListViewModel.reloadResultState((List) first, (String) second, (SubscriptionInfo) third, (List) fourth, (List) fifth, (List) sixth, (String) seventh, (List) eighth, (LogListUiState) arg);
        }
    }

    public StateFormLambda(Object first, Object second, Object third, Object fourth, Object fifth, Object sixth, Object seventh, Object eighth, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
        this.fifth = fifth;
        this.sixth = sixth;
        this.seventh = seventh;
        this.eighth = eighth;
    }
}
