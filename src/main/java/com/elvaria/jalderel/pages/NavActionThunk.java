/*
 * Packages a navigator, seven shared MutableState fields and three extra arguments, so that a
 * later no-argument invoke() can run one of four handlers: starting a new session, handling a pick
 * click, launching a log save or building a support section. The seven states and nav reach every
 * target. Most calls keep them in one order, but variant 1 places argTwo and nav between flagState
 * and selectionState. argOne, argTwo and argThree change type per variant and are typed Object so
 * that one class can hold all four layouts. Each constructor fixes its own variant, so the casts
 * in invoke() line up with what was stored.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import java.util.List;

import ld.b0_2;

import app.model.Project;

import zc.a_2;

public final class NavActionThunk implements a_2 {
    // Selects which page function invoke() forwards to.
    public final int variant;

    public final ZhujNav nav;
    public final MutableState titleState;
    public final MutableState inputState;
    public final MutableState detailState;
    public final MutableState itemsState;
    public final MutableState flagState;
    public final MutableState selectionState;
    public final MutableState countState;
    /**
     * A MutableState in variants 0 and 3, an action value in variant 1 and a b0_2 in variant 2.
     */
    public final Object argOne;
    /**
     * A MutableState in variant 0, a MutableIntState in 1, a Project in 2 and an AiVoiceState in
     * 3.
     */
    public final Object argTwo;
    /**
     * A MutableState in variant 0, a List in 1, and a MutableIntState in 2 and 3.
     */
    public final Object argThree;
    /**
     * Variant 0: all three extra arguments are MutableState and come last.
     */
    public NavActionThunk(ZhujNav nav, MutableState titleState, MutableState inputState, MutableState detailState, MutableState itemsState, MutableState flagState, MutableState selectionState, MutableState countState, MutableState argOne, MutableState argTwo, MutableState argThree) {
        this.variant = 0;
        this.nav = nav;
        this.titleState = titleState;
        this.inputState = inputState;
        this.detailState = detailState;
        this.itemsState = itemsState;
        this.flagState = flagState;
        this.selectionState = selectionState;
        this.countState = countState;
        this.argOne = argOne;
        this.argTwo = argTwo;
        this.argThree = argThree;
    }

    /**
     * Variant 1: argOne comes first, and nav sits between argTwo and selectionState in the
     * parameter list.
     */
    public NavActionThunk(a_2 argOne, MutableState titleState, MutableState inputState, MutableState detailState, MutableState itemsState, MutableState flagState, MutableIntState argTwo, ZhujNav nav, MutableState selectionState, List argThree, MutableState countState) {
        this.variant = 1;
        this.argOne = argOne;
        this.titleState = titleState;
        this.inputState = inputState;
        this.detailState = detailState;
        this.itemsState = itemsState;
        this.flagState = flagState;
        this.argTwo = argTwo;
        this.nav = nav;
        this.selectionState = selectionState;
        this.argThree = argThree;
        this.countState = countState;
    }

    /**
     * Variant 2: argOne and argTwo lead, followed by nav and the shared states.
     */
    public NavActionThunk(b0_2 argOne, Project argTwo, ZhujNav nav, MutableState titleState, MutableState inputState, MutableState detailState, MutableState itemsState, MutableState flagState, MutableState selectionState, MutableState countState, MutableIntState argThree) {
        this.variant = 2;
        this.argOne = argOne;
        this.argTwo = argTwo;
        this.nav = nav;
        this.titleState = titleState;
        this.inputState = inputState;
        this.detailState = detailState;
        this.itemsState = itemsState;
        this.flagState = flagState;
        this.selectionState = selectionState;
        this.countState = countState;
        this.argThree = argThree;
    }

    /**
     * Variant 3: argTwo comes first as the voice state, and argOne is taken from the
     * second-to-last parameter.
     */
    public NavActionThunk(AiVoiceState argTwo, ZhujNav nav, MutableState titleState, MutableState inputState, MutableState detailState, MutableState itemsState, MutableState flagState, MutableState selectionState, MutableState countState, MutableState argOne, MutableIntState argThree) {
        this.variant = 3;
        this.argTwo = argTwo;
        this.nav = nav;
        this.titleState = titleState;
        this.inputState = inputState;
        this.detailState = detailState;
        this.itemsState = itemsState;
        this.flagState = flagState;
        this.selectionState = selectionState;
        this.countState = countState;
        this.argOne = argOne;
        this.argThree = argThree;
    }

    @Override
    public Object invoke() {
        switch (variant) {
            case 0:
                return AccountPagesKt$ZhujAiV2$19$13.startNewSession(nav, titleState, inputState, detailState, itemsState, flagState, selectionState, countState, (MutableState)argOne, (MutableState)argTwo, (MutableState)argThree);
            case 1:
                // Here argTwo and nav sit between flagState and selectionState, matching the
                // parameter order of handlePickClick rather than the order the other branches use.
                return LogPagesKt$ZhujAiLog$4$1$2$3$1$1$5$3$1$2.handlePickClick((a_2)argOne, titleState, inputState, detailState, itemsState, flagState, (MutableIntState)argTwo, nav, selectionState, (List)argThree, countState);
            case 2:
                return LogPagesKt$ZhujLogEditor$20$13.launchSaveLog((b0_2)argOne, (Project)argTwo, nav, titleState, inputState, detailState, itemsState, flagState, selectionState, countState, (MutableIntState)argThree);
            default:
                return AccountPagesKt.buildSupportSection((AiVoiceState)argTwo, nav, titleState, inputState, detailState, itemsState, flagState, selectionState, countState, (MutableState)argOne, (MutableIntState)argThree);
        }
    }
}
