/*
 * Binds a single MutableState to one of thirty actions chosen by kind and runs it as a Function0.
 * Kinds 0 to 10 call LogPagesKt helpers, and kinds 11 to 21 call ShellPagesKt helpers. Kinds 22 to
 * 28, and any other value, call WorkPagesKt helpers. Each branch passes only the state, so any
 * read or write of it happens in the helper.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import zc.Function0;

public final class StateReaderInvoker implements Function0 {

    // Selects which page lambda invoke() runs.
    public final int kind;
    /**
     * The one captured value, shared by every branch. Several invokers built over the same state
     * act on the same value.
     */
    public final MutableState state;

    /**
     * kind comes from the caller. Values outside 0 to 28 all end in collapseWorkSection.
     */
    public StateReaderInvoker(MutableState state, int kind) {
        this.kind = kind;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: {
                // Kinds 0 to 10 cover log-page helpers, several of them in show/hide or open/close
                // pairs that take the same state.
                return LogPagesKt.showLogDialog(state);
            }
            case 1: {
                return LogPagesKt.hideLogDialog(state);
            }
            case 2: {
                return LogPagesKt.toggleLogExpanded(state);
            }
            case 3: {
                return LogPagesKt.openLogMenu(state);
            }
            case 4: {
                return LogPagesKt.closeLogMenu(state);
            }
            case 5: {
                return LogPagesKt.openLogPicker(state);
            }
            case 6: {
                return LogPagesKt.closeLogPicker(state);
            }
            case 7: {
                return LogPagesKt.clearLogText(state);
            }
            case 8: {
                return LogPagesKt.resetLogSelection(state);
            }
            case 9: {
                return LogPagesKt.startLogEditing(state);
            }
            case 10: {
                return LogPagesKt.cancelLogEditing(state);
            }
            case 11: {
                // Kinds 11 to 21 route to ShellPagesKt helpers.
                return ShellPagesKt.toolsBodyAction(state);
            }
            case 12: {
                return ShellPagesKt.clearDashboardFlag(state);
            }
            case 13: {
                return ShellPagesKt.zhujDashboardBody(state);
            }
            case 14: {
                return ShellPagesKt.dashboardStateAction(state);
            }
            case 15: {
                return ShellPagesKt.toggleProfileState(state);
            }
            case 16: {
                return ShellPagesKt.profileStateAction2(state);
            }
            case 17: {
                return ShellPagesKt.profileStateAction(state);
            }
            case 18: {
                return ShellPagesKt.openShellMenu(state);
            }
            case 19: {
                return ShellPagesKt.closeShellMenu(state);
            }
            case 20: {
                return ShellPagesKt.showShellDialog(state);
            }
            case 21: {
                return ShellPagesKt.hideShellDialog(state);
            }
            case 22: {
                // Kinds 22 onward route to WorkPagesKt helpers.
                return WorkPagesKt.showWorkDialog(state);
            }
            case 23: {
                return WorkPagesKt.hideWorkDialog(state);
            }
            case 24: {
                return WorkPagesKt.openWorkPicker(state);
            }
            case 25: {
                return WorkPagesKt.closeWorkPicker(state);
            }
            case 26: {
                return WorkPagesKt.toggleWorkOption(state);
            }
            case 27: {
                return WorkPagesKt.clearWorkInput(state);
            }
            case 28: {
                return WorkPagesKt.expandWorkSection(state);
            }
            default: {
                // Reached by kind 29 and by any value not matched above, negatives included.
                return WorkPagesKt.collapseWorkSection(state);
            }
        }
    }
}
