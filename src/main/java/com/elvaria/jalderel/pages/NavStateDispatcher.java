/*
 * Captures navigation and two mutable states into a no-argument click action. It forwards them to
 * one of twelve handlers, chosen by kind, in the log editor, docs body, account, work and
 * watermark camera pages.
 */
package com.elvaria.jalderel.pages;

import androidx.compose.runtime.MutableState;

import com.elvaria.jalderel.nav.ZhujNav;

import functions.ClickAction;

/**
 * 捕获两个状态与导航的无参回调，按 {@link #kind} 分派。
 */
public final class NavStateDispatcher implements ClickAction {
    public final int kind;
    public final ZhujNav nav;
    /**
     * Passed first to every handler; which state it is depends on the page that built the action.
     */
    public final MutableState primaryState;
    public final MutableState secondaryState;

    /**
     * The two constructors differ only in whether nav comes first or last; either way the fields
     * hold the same values.
     */
    public NavStateDispatcher(ZhujNav nav, MutableState primaryState, MutableState secondaryState, int kind) {
        this.kind = kind;
        this.nav = nav;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
    }

    public NavStateDispatcher(MutableState primaryState, MutableState secondaryState, ZhujNav nav, int kind) {
        this.kind = kind;
        this.primaryState = primaryState;
        this.secondaryState = secondaryState;
        this.nav = nav;
    }

    @Override
    public Object invoke() {
        // Every target takes the arguments as primaryState, secondaryState, nav, whichever
        // constructor was used.
        switch (kind) {
            case 0:
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1.openTrashPage(primaryState, secondaryState, nav);
            case 1:
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1.openPdfLocally(primaryState, secondaryState, nav);
            case 2:
                return LogPagesKt$ZhujLogEditor$20$1$2$4$1$1.sharePdfSystem(primaryState, secondaryState, nav);
            case 3:
                return ShellPagesKt$ZhujDocsBody$3$1$1$1.askLogs(primaryState, secondaryState, nav);
            case 4:
                return ShellPagesKt$ZhujDocsBody$3$1$1$1.askContact(primaryState, secondaryState, nav);
            case 5:
                return ShellPagesKt$ZhujDocsBody$3$1$1$1.askVisa(primaryState, secondaryState, nav);
            case 6:
                return AccountPagesKt.invokeCloudLibraryList(primaryState, secondaryState, nav);
            case 7:
                return AccountPagesKt.upgradeDialogAction(primaryState, secondaryState, nav);
            case 8:
                return WorkPagesKt.navigateFromWorkList(primaryState, secondaryState, nav);
            case 9:
                return WorkPagesKt.navigateFromWorkDetail(primaryState, secondaryState, nav);
            case 10:
                return WorkPagesKt.navigateFromWorkHistory(primaryState, secondaryState, nav);
            // Kinds outside 0 to 11 run the watermark camera navigation, the same as kind 11.
            default:
            case 11:
                return ZhujWatermarkCameraKt.navigateWithStates(primaryState, secondaryState, nav);
        }
    }
}
