/*
 * Captures five values for one of eighteen click lambdas and dispatches on kind when invoke is
 * called with no arguments. The five Object slots are untyped and reused: each constructor writes
 * its arguments into the slots that its matching branch in invoke reads, and invoke casts each
 * slot back. The order of constructor parameters therefore does not follow the slot names. A
 * constructor paired with a selector whose branch expects other types fails with
 * ClassCastException only when invoke runs.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableIntState;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.State;

import ai.AiV2Item;

import model.AccountItem;
import app.model.LogTemplateRecord;
import app.model.Project;
import app.model.TeamPlanInfo;
import app.model.TeamSeatPool;

import com.elvaria.jalderel.nav.ZhujNav;

import java.util.List;

import zc.c_2;

// Holds the captured values of several click lambdas; kind selects which body runs.
public final class SwitchInvoker0 implements zc.a_2 {
    /**
     * Set once by the constructor. The fixed constructors hard-wire 1, 5, 6 or 7, and the others
     * take it from selector.
     */
    public final int    kind;
    /**
     * The five slots are read back with casts in invoke; the type each one holds depends only on
     * kind.
     */
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;

    /**
     * Fixed to kind 5. invoke hands project, state, otherState, nav and derivedState to
     * ZhujDashboardBody's lambda in that same order, reading first, second, third, fourth and
     * fifth.
     */
    public SwitchInvoker0(Project project, MutableState state, MutableState otherState, ZhujNav nav,
            State derivedState) {
        kind = 5;
        this.first = project;
        this.second = state;
        this.third = otherState;
        this.fourth = nav;
        this.fifth = derivedState;
    }

    /**
     * Writes otherState to first and value to third. This matches case 16, which reads first as a
     * MutableState and third as a String, with nav in fourth and lastState in fifth.
     */
    public SwitchInvoker0(ZhujNav nav, MutableState state, MutableState otherState, Object value, MutableState lastState,
            int selector) {
        kind = selector;
        this.fourth = nav;
        this.second = state;
        this.first = otherState;
        this.third = value;
        this.fifth = lastState;
    }

    /**
     * Fixed to kind 7. export goes to first and intState to fifth, so cloudGridScreen's lambda
     * receives nav, export, state, otherState and intState.
     */
    public SwitchInvoker0(ZhujNav nav, SavedExport export, MutableState state, MutableState otherState,
                          MutableIntState intState) {
        kind = 7;
        this.fourth = nav;
        this.first = export;
        this.second = state;
        this.third = otherState;
        this.fifth = intState;
    }

    /**
     * Fixed to kind 6. text sits in first, viewModel in third and scope in fifth, and invoke
     * reorders them back to nav, text, viewModel, scope, state.
     */
    public SwitchInvoker0(ZhujNav nav, String text, ProfileViewModel viewModel, ld.b0_2 scope,
                          MutableState state) {
        kind = 6;
        this.fourth = nav;
        this.first = text;
        this.third = viewModel;
        this.fifth = scope;
        this.second = state;
    }

    /**
     * Puts intState in fourth and lastState in fifth. This is the layout read by kinds 2, 4, 8, 9,
     * 12, 13 and 15, where fourth is cast to MutableIntState and second, third and fifth are the
     * MutableState slots.
     */
    public SwitchInvoker0(Object value, MutableState state, MutableState otherState, MutableState lastState,
                          MutableIntState intState, int selector) {
        kind = selector;
        this.first = value;
        this.second = state;
        this.third = otherState;
        this.fifth = lastState;
        this.fourth = intState;
    }

    /**
     * Stores other in third and lastState in fourth. This is the layout of kind 3, which passes
     * first and third as the plan and seat pool and reads second, fifth and fourth as
     * MutableState.
     */
    public SwitchInvoker0(Object value, Object other, MutableState state, MutableState otherState,
                          MutableState lastState, int selector) {
        kind = selector;
        this.first = value;
        this.third = other;
        this.second = state;
        this.fifth = otherState;
        this.fourth = lastState;
    }

    /**
     * Parameter names match the slots, so any kind can be built here with values placed exactly
     * where its branch reads them. For kind 0, that means two Doubles in first and third, the
     * photo in fifth, nav in fourth and the state in second.
     */
    public SwitchInvoker0(Object first, Object third, Object fifth, Object fourth, Object second, int selector) {
        kind = selector;
        this.first = first;
        this.third = third;
        this.fifth = fifth;
        this.fourth = fourth;
        this.second = second;
    }

    /**
     * Fixed to kind 1. ProfilePhone's lambda gets onChange, text, callback, state and otherState
     * from first, third, fifth, second and fourth.
     */
    public SwitchInvoker0(c_2 onChange, String text, zc.e_2 callback, MutableState state,
                          MutableState otherState) {
        kind = 1;
        this.first = onChange;
        this.third = text;
        this.fifth = callback;
        this.second = state;
        this.fourth = otherState;
    }

    @Override public final Object invoke() {
        Object result;
        switch (this.kind) {
            case 0:
                result = AccountPagesKt.sectionHeader$lambda$26((Double)this.first, (Double)this.third, (CloudLibraryPhoto)this.fifth, (ZhujNav)this.fourth, (MutableState)this.second);
                break;
            case 1:
                result = AccountPagesKt$ProfilePhone$1.invoke$lambda$0((c_2)this.first, (String)this.third, (zc.e_2)this.fifth, (MutableState)this.second, (MutableState)this.fourth);
                break;
            case 2:
                result = AccountPagesKt$ZhujAiV2$19$13.invoke$lambda$0((AiV2Item)this.first, (MutableState)this.second, (MutableState)this.third, (MutableState)this.fifth, (MutableIntState)this.fourth);
                break;
            case 3:
                result = AccountPagesKt$ZhujUpgrade$8$1$3$1$7.invoke$lambda$0((TeamPlanInfo)this.first, (TeamSeatPool)this.third, (MutableState)this.second, (MutableState)this.fifth, (MutableState)this.fourth);
                break;
            case 4:
                result = ProjectPagesKt$ZhujLogFormat$4$16$1.invoke$lambda$0((LogTemplateRecord)this.first, (MutableState)this.second, (MutableState)this.third, (MutableState)this.fifth, (MutableIntState)this.fourth);
                break;
            case 5:
                result = ShellPagesKt$ZhujDashboardBody$6$5.invoke$lambda$0((Project)this.first, (MutableState)this.second, (MutableState)this.third, (ZhujNav)this.fourth, (State)this.fifth);
                break;
            case 6:
                result = ShellPagesKt$ZhujProfileBody$6$11.invoke$lambda$0((ZhujNav)this.fourth, (String)this.first, (ProfileViewModel)this.third, (ld.b0_2)this.fifth, (MutableState)this.second);
                break;
            case 7:
                result = WorkPagesKt.cloudGridScreen$lambda$2((ZhujNav)this.fourth, (SavedExport)this.first, (MutableState)this.second, (MutableState)this.third, (MutableIntState)this.fifth);
                break;
            case 8:
                result = AccountPagesKt.trashScreen$lambda$12((List)this.first, (MutableState)this.second, (MutableState)this.third, (MutableState)this.fifth, (MutableIntState)this.fourth);
                break;
            case 9:
                result = AccountPagesKt.workUnsupported$lambda$9((AccountItem)this.first, (MutableState)this.second, (MutableState)this.third, (MutableState)this.fifth, (MutableIntState)this.fourth);
                break;
            case 10:
                result = AccountPagesKt.currencyOptions$lambda$5((zc.a_2)this.first, (ld.b0_2)this.third, (MutableState)this.second, (MutableState)this.fifth, (MutableIntState)this.fourth);
                break;
            case 11:
                result = AccountPagesKt.aiTemplateQuickLinks$lambda$20((ZhujNav)this.fourth, (MutableState)this.second, (MutableIntState)this.first, (MutableState)this.third, (MutableIntState)this.fifth);
                break;
            case 12:
                result = AccountPagesKt.addNoticeScreen$lambda$19((MutableState)this.second, (MutableState)this.third, (MutableState)this.fifth, (MutableIntState)this.fourth, (String)this.first);
                break;
            case 13:
                result = AccountPagesKt.sectionShell$lambda$28((ld.b0_2)this.first, (MutableState)this.second, (MutableState)this.third, (MutableState)this.fifth, (MutableIntState)this.fourth);
                break;
            case 14:
                result = ShellPagesKt.supportComposeScreen$lambda$11((c_2)this.first, (c_2)this.third, (String)this.fifth, (ZhujNav)this.fourth, (String)this.second);
                break;
            case 15:
                result = ShellPagesKt.myProjectPage$lambda$10((Project)this.first, (MutableState)this.second, (MutableState)this.third, (MutableState)this.fifth, (MutableIntState)this.fourth);
                break;
            case 16:
                result = WorkPagesKt.manageMembersScreen$lambda$14$lambda$13((ZhujNav)this.fourth, (MutableState)this.second, (MutableState)this.first, (String)this.third, (MutableState)this.fifth);
                break;
            // Kind 17, and any other value not matched above, runs ZhujWatermarkCamera's lambda,
            // reading first, third, fifth, fourth and second in that order.
            default:
                result = ZhujWatermarkCameraKt.ZhujWatermarkCamera$lambda$0((zc.e_2)this.first, (zc.a_2)this.third, (WatermarkCameraViewModel)this.fifth, (State)this.fourth, (ld.b0_2)this.second);
                break;
        }
        return result;
    }
}
