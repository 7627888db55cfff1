/*
 * Captures the arguments for one of six composable calls and replays them when invoked with a
 * Composer and an Integer. Four constructors fill the same loosely typed fields, so both the field
 * an argument lands in and the cast applied when it is read back depend on the variant. Variants 0
 * to 4 forward to page functions and return their result, while the default branch renders a text
 * field directly and returns Unit.INSTANCE.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.RecomposeScopeImplKt;

import app.model.LogEntry;
import app.model.PendingInvite;
import app.ui.textfield.TextFieldComposable;
import app.ui.textfield.TextFieldState;

import graphics.path.Modifier2;

import lc.ListAction;
import lc.Unit;

import y7.FieldConfig;

import java.util.List;

import zc.ClickAction;
import zc.Function1;
import zc.Function2;

public final class WorkPageComposable implements Function2 {
    public final int variant;

    public final Object itemOne;

    public final boolean enabled;

    public final Object itemTwo;

    public final ClickAction slotOne;

    public final Object slotTwo;

    /**
     * This int is stored at construction and passed on just before the Composer, and the default
     * branch first sets its lowest bit.
     */
    public final int flags;

    /**
     * This is the only constructor that takes the variant from its caller, so only it can reach
     * branches 0, 3 and 4. It stores obj in itemTwo, the first ListAction in slotTwo and the
     * second ListAction in itemOne.
     */
    public WorkPageComposable(Object obj, boolean z, ClickAction clickAction, ListAction listAction, ListAction listAction2, int i, int i2) {
        this.variant = i2;
        this.itemTwo = obj;
        this.enabled = z;
        this.slotOne = clickAction;
        this.slotTwo = listAction;
        this.itemOne = listAction2;
        this.flags = i;
    }

    @Override // zc.Function2
    public final Object invoke(Object obj, Object obj2) {
        switch (variant) {
            case 0:
                // Branches 0, 3 and 4 read itemTwo, slotTwo and itemOne back with casts that match
                // the first constructor's obj, first list action and second list action.
                String action = (String) itemTwo;
                ClickAction clickAction = (ClickAction) slotTwo;
                ClickAction clickAction2 = (ClickAction) itemOne;
                Composer $composer = (Composer) obj;
                int $changed1 = (Integer) obj2;
                return AccountPagesKt.buildSupportBar(action, enabled, slotOne, clickAction, clickAction2, flags, $composer, $changed1);
            case 1:
                PendingInvite invite = (PendingInvite) itemOne;
                String user = (String) itemTwo;
                ClickAction clickAction3 = (ClickAction) slotTwo;
                Composer $composer2 = (Composer) obj;
                int $changed2 = (Integer) obj2;
                return AccountPagesKt.buildInviteCard(invite, enabled, user, slotOne, clickAction3, flags, $composer2, $changed2);
            case 2:
                String action2 = (String) itemTwo;
                // The three strings come back in the order the variant-2 constructor took them:
                // itemTwo, then slotTwo, then itemOne.
                String text = (String) slotTwo;
                String btnText = (String) itemOne;
                Composer $composer3 = (Composer) obj;
                int $changed3 = (Integer) obj2;
                return LogPagesKt.logTextActionRow(action2, text, btnText, enabled, slotOne, flags, $composer3, $changed3);
            case 3:
                LogEntry record = (LogEntry) itemTwo;
                ClickAction clickAction4 = (ClickAction) slotTwo;
                ClickAction clickAction5 = (ClickAction) itemOne;
                Composer $composer4 = (Composer) obj;
                int $changed4 = (Integer) obj2;
                return WorkPagesKt.logEntryRow(record, enabled, slotOne, clickAction4, clickAction5, flags, $composer4, $changed4);
            case 4:
                List uidList = (List) itemTwo;
                Function1 nameGetter = (Function1) slotTwo;
                Function1 onDismiss = (Function1) itemOne;
                Composer $composer5 = (Composer) obj;
                int $changed5 = (Integer) obj2;
                return WorkPagesKt.uidListSection(uidList, enabled, slotOne, nameGetter, onDismiss, flags, $composer5, $changed5);
            default:
                FieldConfig config = (FieldConfig) itemTwo;
                Modifier2 style = (Modifier2) slotTwo;
                TextFieldState state = (TextFieldState) itemOne;
                Composer $composer6 = (Composer) obj;
                ((Integer) obj2).getClass();
                // The stored flags with the lowest bit set go through updateChangedFlags to form
                // the mask TextField receives; for example, stored flags of 6 become 7 before that
                // call.
                int $changed = RecomposeScopeImplKt.updateChangedFlags(flags | 1);
                TextFieldComposable.TextField(config, slotOne, style, enabled, state, $composer6, $changed);
                // This branch returns Unit.INSTANCE rather than a callee's result.
                return Unit.INSTANCE;
        }
    }

    public WorkPageComposable(PendingInvite pendingInvite, boolean z, String str, ClickAction clickAction, ClickAction clickAction2, int i) {
        this.variant = 1;
        this.itemOne = pendingInvite;
        this.enabled = z;
        this.itemTwo = str;
        this.slotOne = clickAction;
        this.slotTwo = clickAction2;
        this.flags = i;
    }

    public WorkPageComposable(String str, String str2, String str3, boolean z, ClickAction clickAction, int i) {
        this.variant = 2;
        this.itemTwo = str;
        this.slotTwo = str2;
        this.itemOne = str3;
        this.enabled = z;
        this.slotOne = clickAction;
        this.flags = i;
    }

    /**
     * This constructor sets variant 5, which reaches the switch's default branch, where itemTwo is
     * read as a FieldConfig, slotTwo as a Modifier2 and itemOne as a TextFieldState.
     */
    public WorkPageComposable(FieldConfig fieldConfig, ClickAction clickAction, Modifier2 modifier2, boolean z, TextFieldState textFieldState, int i) {
        this.variant = 5;
        this.itemTwo = fieldConfig;
        this.slotOne = clickAction;
        this.slotTwo = modifier2;
        this.enabled = z;
        this.itemOne = textFieldState;
        this.flags = i;
    }
}
