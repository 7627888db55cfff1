/*
 * Turns a log list view model into one of eighteen parameterless actions. Each is a single static
 * call that receives only that model and returns its result. Callers create one instance per
 * action with the matching kind.
 */
package com.elvaria.jalderel.pages;

import zc.a_2;

public final class LogListActionLambda implements a_2 {
    // Selects which target invoke() dispatches to.
    public final int kind;
    /**
     * The model is the only captured value, so every action an instance performs works on the same
     * model object.
     */
    public final LogListViewModel viewModel;

    public LogListActionLambda(LogListViewModel viewModel, int kind) {
        this.kind = kind;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0: {
                // Kinds 0 to 4 call methods on nested holder classes of the log list page; kinds 5
                // onward call top-level functions in LogPagesKt.
                return LogPagesKt$ZhujLogList$6$13.closeSwitchAction(this.viewModel);
            }
            case 1: {
                return LogPagesKt$ZhujLogList$6$15.onExportSavedDismiss(this.viewModel);
            }
            case 2: {
                return LogPagesKt$ZhujLogList$6$18.onUpgradeDismiss(this.viewModel);
            }
            case 3: {
                // Kinds 3 and 4 call the same holder class, through different methods.
                return LogPagesKt$ZhujLogList$6$7.clearMemberFilter(this.viewModel);
            }
            case 4: {
                return LogPagesKt$ZhujLogList$6$7.dismissMemberFilter(this.viewModel);
            }
            case 5: {
                return LogPagesKt.refreshLogList(this.viewModel);
            }
            case 6: {
                return LogPagesKt.loadMoreLogs(this.viewModel);
            }
            case 7: {
                return LogPagesKt.clearLogSearch(this.viewModel);
            }
            case 8: {
                return LogPagesKt.dismissLogDialog(this.viewModel);
            }
            case 9: {
                return LogPagesKt.openLogFilter(this.viewModel);
            }
            case 10: {
                return LogPagesKt.closeLogFilter(this.viewModel);
            }
            case 11: {
                return LogPagesKt.resetLogFilter(this.viewModel);
            }
            case 12: {
                return LogPagesKt.exportLogs(this.viewModel);
            }
            case 13: {
                return LogPagesKt.dismissExportDialog(this.viewModel);
            }
            case 14: {
                return LogPagesKt.openDatePicker(this.viewModel);
            }
            case 15: {
                return LogPagesKt.closeDatePicker(this.viewModel);
            }
            case 16: {
                return LogPagesKt.toggleSelectAll(this.viewModel);
            }
            // Kind 17 and every out-of-range kind, including negatives, reach this branch.
            default: {
                return LogPagesKt.cancelSelection(this.viewModel);
            }
        }

    }
}
