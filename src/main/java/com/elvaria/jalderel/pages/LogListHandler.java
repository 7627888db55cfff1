/*
 * Forwards one argument to a page or view model function chosen by kind, and keeps no captured
 * data, so instances with the same kind behave identically. Thirty bodies share the class. Six are
 * key functions for broadcast items, history files, draft marks, log entries, trash items and
 * photo requests. The rest are a voice text handler, an effect starter and twenty-two
 * LogListViewModel functions.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.DisposableEffectScope;

import app.model.LogEntry;

import zc.c_2;

/** Capture-free one-argument callback; {@code kind} selects which page function it forwards to. */
public final class LogListHandler implements c_2 {
    /**
     * Values 0 to 28 map to named cases. Any other value, for example 29 or 40, reaches
     * photoRequestKey and casts the argument to LogPhotoRequest.
     */
    public final int kind;

    public LogListHandler(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object arg) {
        // Only the argument is cast, per case. Passing a value of the wrong type throws
        // ClassCastException when invoke runs, not when the instance is built.
        switch (kind) {
            case 0: return AccountPagesKt.broadcastItemKey((app.model.BroadcastItem) arg);
            case 1: return AiVoiceInputKt.onVoiceText((String) arg);
            case 2: return DashboardViewModel.historyFileKey((app.model.HistoryFile) arg);
            case 3: return FeatureGuideKt.beginSoftBlockingEffect((DisposableEffectScope) arg);
            // Each of kinds 4 to 25 hands the same LogListUiState argument to a different
            // LogListViewModel function. A wrong kind in this range therefore compiles and runs
            // the wrong transform without any cast failure.
            case 4: return LogListViewModel.openDateFilterState((LogListUiState) arg);
            case 5: return LogListViewModel.dismissExportPdfDialog((LogListUiState) arg);
            case 6: return LogListViewModel.closeSwitchState((LogListUiState) arg);
            case 7: return LogListViewModel.dismissExportPendingState((LogListUiState) arg);
            case 8: return LogListViewModel.requestExportPendingState((LogListUiState) arg);
            case 9: return LogListViewModel.requestExportAiState((LogListUiState) arg);
            case 10: return LogListViewModel.dismissSupplementState((LogListUiState) arg);
            case 11: return LogListViewModel.dismissExportUpgradeState((LogListUiState) arg);
            case 12: return LogListViewModel.openSupplementWaitState((LogListUiState) arg);
            case 13: return LogListViewModel.dismissExportSavedState((LogListUiState) arg);
            case 14: return LogListViewModel.dismissDateFilterState((LogListUiState) arg);
            case 15: return LogListViewModel.clearMemberState((LogListUiState) arg);
            case 16: return LogListViewModel.openSupplementPromptState((LogListUiState) arg);
            case 17: return LogListViewModel.selectProjectResetState((LogListUiState) arg);
            case 18: return LogListViewModel.dismissMemberFilterState((LogListUiState) arg);
            case 19: return LogListViewModel.dismissSupplementUpgradeState((LogListUiState) arg);
            case 20: return LogListViewModel.clearQueryState((LogListUiState) arg);
            case 21: return LogListViewModel.dismissDeleteState((LogListUiState) arg);
            case 22: return LogListViewModel.openSwitchState((LogListUiState) arg);
            case 23: return LogListViewModel.requestWechatShareUpgradeState((LogListUiState) arg);
            case 24: return LogListViewModel.dismissExportFailState((LogListUiState) arg);
            case 25: return LogListViewModel.openMemberFilterState((LogListUiState) arg);
            // Kinds 26 to 28 and the default take model items rather than UI state, each cast to
            // its own item type.
            case 26: return LogPagesKt.draftMarkKey((DraftMark) arg);
            case 27: return LogPagesKt.logEntryKey((LogEntry) arg);
            case 28: return LogPagesKt.logTrashItemKey((app.model.LogTrashItem) arg);
            default: return LogPagesKt.photoRequestKey((app.model.LogPhotoRequest) arg);
        }
    }
}
