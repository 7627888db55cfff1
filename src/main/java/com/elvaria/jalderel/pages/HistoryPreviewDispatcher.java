/*
 * Captures one log entry and passes it with the single argument either to a list builder taking a
 * LazyListScope or to a delete-state function taking a LogListUiState.
 */
package com.elvaria.jalderel.pages;

import model.LogEntry;
import lists.LazyListScope;
import functions.Function1;

/**
 * 捕获一条日志记录的单参回调，按 {@link #kind} 分派。
 */
public final class HistoryPreviewDispatcher implements Function1 {
    public final int kind;
    public final LogEntry source;

    public HistoryPreviewDispatcher(LogEntry source, int kind) {
        this.kind = kind;
        this.source = source;
    }

    @Override
    public Object invoke(Object a) {
        switch (kind) {
            case 0:
                return WorkPagesKt$HistoryPreviewDialog$1.historyPreviewItems(source, (LazyListScope) a);
            default:
                // Any kind other than 0 lands here, so the argument must be a LogListUiState or
                // the cast throws ClassCastException.
                return LogListViewModel.askDeleteState(source, (LogListUiState) a);
        }
    }
}
