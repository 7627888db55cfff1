/*
 * Captures six values for a gesture event handler on the camera page or a list builder on the
 * account or log page, and forwards them with the single invoke argument. Three constructors fix
 * kind and decide what the loosely typed fields hold; invoke casts them back per kind, so a field
 * such as navArg holds a navigator for kinds 1 and 2 but a State for kind 0.
 */
package com.elvaria.jalderel.pages;

// One-argument page lambda; kind selects which page callback receives the captured values.
public final class PagePayloadHandler implements kotlin.jvm.functions.Function1 {
    public final int kind;
    public final androidx.compose.runtime.MutableState firstState;
    public final androidx.compose.runtime.MutableState secondState;
    public final java.lang.Object firstArg;
    public final java.lang.Object secondArg;
    /**
     * Holds a State, not a navigator, for kind 0.
     */
    public final java.lang.Object navArg;
    /**
     * A MutableState for kinds 1 and 2 but a TaskScope for kind 0.
     */
    public final java.lang.Object thirdState;

    /**
     * Builds kind 2: a log entry first, with the third state stored in secondArg.
     */
    public PagePayloadHandler(model.LogEntry logEntry, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, com.elvaria.jalderel.nav.ZhujNav zhujNav, androidx.compose.runtime.MutableState mutableState4) {
        this.kind = 2;
        this.firstArg = logEntry;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.secondArg = mutableState3;
        this.navArg = zhujNav;
        this.thirdState = mutableState4;
    }

    /**
     * Builds kind 0 for gesture events; the task scope goes into thirdState.
     */
    public PagePayloadHandler(gestures.GestureScope gestureScope, com.elvaria.jalderel.pages.CameraHolder cameraHolder, androidx.compose.runtime.State state, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, tasks.TaskScope taskScope) {
        this.kind = 0;
        this.firstArg = gestureScope;
        this.secondArg = cameraHolder;
        this.navArg = state;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.thirdState = taskScope;
    }

    /**
     * Builds kind 1: five states plus the navigator, with the third and fourth states kept in
     * firstArg and secondArg.
     */
    public PagePayloadHandler(androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableState mutableState3, androidx.compose.runtime.MutableState mutableState4, com.elvaria.jalderel.nav.ZhujNav zhujNav, androidx.compose.runtime.MutableState mutableState5) {
        this.kind = 1;
        this.firstState = mutableState;
        this.secondState = mutableState2;
        this.firstArg = mutableState3;
        this.secondArg = mutableState4;
        this.navArg = zhujNav;
        this.thirdState = mutableState5;
    }

    @Override
    public final java.lang.Object invoke(java.lang.Object obj) {
        switch (this.kind) {
            case 0:
                // The invoke argument is cast to EventArgs here but to ListContentScope in the
                // other branches, so each instance must be passed where its kind's argument type
                // is supplied.
                return com.elvaria.jalderel.pages.ZhujWatermarkCameraKt$ZhujWatermarkShell$18$1$3$3$1.handleEvent((gestures.GestureScope) this.firstArg, (com.elvaria.jalderel.pages.CameraHolder) this.secondArg, (androidx.compose.runtime.State) this.navArg, this.firstState, this.secondState, (tasks.TaskScope) this.thirdState, (events.EventArgs) obj);
            case 1:
                return com.elvaria.jalderel.pages.AccountPagesKt.accountListItems(this.firstState, this.secondState, (androidx.compose.runtime.MutableState) this.firstArg, (androidx.compose.runtime.MutableState) this.secondArg, (com.elvaria.jalderel.nav.ZhujNav) this.navArg, (androidx.compose.runtime.MutableState) this.thirdState, (lists.ListContentScope) obj);
            default:
                return com.elvaria.jalderel.pages.LogPagesKt.logEntryListItems((model.LogEntry) this.firstArg, this.firstState, this.secondState, (androidx.compose.runtime.MutableState) this.secondArg, (com.elvaria.jalderel.nav.ZhujNav) this.navArg, (androidx.compose.runtime.MutableState) this.thirdState, (lists.ListContentScope) obj);
        }
    }
}
