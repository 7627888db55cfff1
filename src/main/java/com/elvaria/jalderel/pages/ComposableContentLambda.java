/*
 * Holds the arguments of one composable call so the call can be made again later. invoke takes a
 * Composer and a change value, casts the stored content, first and second fields to the types the
 * selected function expects, and forwards them with groupId. The two constructors fill the same
 * fields and differ only in parameter order and types. The first one types content as String and
 * first as a_2, which matches cases 3, 6 and 7.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;

import graphics.path.y_2;

import java.util.List;

import model.LogEntry;
import app.model.TeamSeatPool;

import zc.a_2;
import zc.c_2;
import zc.e_2;

/**
 * Recomposition lambda that re-runs one of several composables with its captured arguments, chosen by {@code selector}.
 */
public final class ComposableContentLambda implements e_2 {
    public final int selector;
    public final Object content;
    public final Object first;
    public final Object second;
    /**
     * Passed unchanged in every case, as the int argument just before the composer.
     */
    public final int groupId;

    public ComposableContentLambda(String content, Object second, a_2 first, int groupId, int selector) {
        this.selector = selector;
        this.content = content;
        this.second = second;
        this.first = first;
        this.groupId = groupId;
    }

    public ComposableContentLambda(int groupId, int selector, Object content, Object first, Object second) {
        this.selector = selector;
        this.content = content;
        this.first = first;
        this.second = second;
        this.groupId = groupId;
    }

    /**
     * Both arguments are cast in every case. If composer is not a Composer or changed is not an
     * Integer, the cast throws ClassCastException.
     */
    @Override
    public final Object invoke(Object composer, Object changed) {
        switch (selector) {
            case 0:
                return AccountPagesKt.shownNoticeContent((ShownNotice) content, (a_2) first, (a_2) second, groupId, (Composer) composer, (Integer) changed);
            case 1:
                return AccountPagesKt.cloudTipBar((CloudTierTip) content, (a_2) first, (a_2) second, groupId, (Composer) composer, (Integer) changed);
            case 2:
                return LogPagesKt.cloudPickContent((CloudPick) content, (a_2) first, (a_2) second, groupId, (Composer) composer, (Integer) changed);
            case 3:
                // In cases 3, 6 and 7 the callee takes second before first, unlike the other
                // cases. Swapping those fields would give the wrong casts.
                return AccountPagesKt.cloudPeopleBox((String) content, (y_2) second, (a_2) first, groupId, (Composer) composer, (Integer) changed);
            case 4:
                // In this case first and second hold Strings rather than a_2 values.
                return AccountPagesKt.buildAiDocPreview((String) content, (String) first, (String) second, groupId, (Composer) composer, (Integer) changed);
            case 5:
                // In this case content must be a List and second a c_2.
                return AccountPagesKt.aiV2AllQuestionsSheet((List) content, (a_2) first, (c_2) second, groupId, (Composer) composer, (Integer) changed);
            case 6:
                return AccountPagesKt.textFieldContent((String) content, (c_2) second, (a_2) first, groupId, (Composer) composer, (Integer) changed);
            case 7:
                return LogPagesKt.textPairContent((String) content, (String) second, (a_2) first, groupId, (Composer) composer, (Integer) changed);
            case 8:
                return TeamPagesKt.teamSeatPoolContent((TeamSeatPool) content, (a_2) first, (a_2) second, groupId, (Composer) composer, (Integer) changed);
            // Selector 9 and any value outside 0 to 8 land here, so content must be a LogEntry.
            default:
                return WorkPagesKt.logEntryContent((LogEntry) content, (a_2) first, (a_2) second, groupId, (Composer) composer, (Integer) changed);
        }
    }
}
