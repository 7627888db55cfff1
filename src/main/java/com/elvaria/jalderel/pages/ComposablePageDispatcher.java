/*
 * Captures a label and a count. When invoked with a Composer and an Integer, it passes all four to
 * one of nine composable functions chosen by kind. The caller supplies kind directly, so one class
 * serves calculator, agreement, project, log-format and work-page content.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import functions.Function2;

/**
 * 捕获文本与整数的 composable 回调 ({@code (Composer, Int)})，按 {@link #kind} 分派。
 */
public final class ComposablePageDispatcher implements Function2 {
    public final int kind;
    public final String label;
    public final int count;

    /**
     * Kind is stored as given and is never checked against the nine branches in invoke.
     */
    public ComposablePageDispatcher(String label, int count, int kind) {
        this.kind = kind;
        this.label = label;
        this.count = count;
    }

    @Override
    public Object invoke(Object a, Object b) {
        switch (kind) {
            case 0:
                return AccountPagesKt.buildCalculator(label, count, (Composer) a, (Integer) b);
            case 1:
                return AccountPagesKt.calcResultContent(label, count, (Composer) a, (Integer) b);
            case 2:
                return AgreementPageKt.invokeZhujAgreement(label, count, (Composer) a, (Integer) b);
            case 3:
                return ProjectPagesKt.membersContent(label, count, (Composer) a, (Integer) b);
            case 4:
                return ProjectPagesKt.logFormatContent(label, count, (Composer) a, (Integer) b);
            case 5:
                return ProjectPagesKt.projectFormContent(label, count, (Composer) a, (Integer) b);
            case 6:
                return WorkPagesKt.workSectionHeader(label, count, (Composer) a, (Integer) b);
            case 7:
                return WorkPagesKt.workInfoLine(label, count, (Composer) a, (Integer) b);
            // Any kind outside 0 to 8, negatives included, shares case 8's target, so an
            // unexpected value renders the work empty state instead of failing.
            default:
            case 8:
                return WorkPagesKt.workEmptyState(label, count, (Composer) a, (Integer) b);
        }
    }
}
