/*
 * Captures an entry id, the navigator, two states, an int counter and a task scope, and on invoke
 * opens that entry on the account page or the camera page. The two constructors take the same
 * types in different orders, and the order alone fixes kind: task scope second means account, task
 * scope last means camera. invoke passes the values in one order either way.
 */
package com.elvaria.jalderel.pages;

// No-argument lambda opening an entry by id; kind selects the account or camera page.
public final class CameraPageThunk implements kotlin.jvm.functions.Function0 {
    public final int kind;
    public final int id;
    public final com.elvaria.jalderel.nav.ZhujNav nav;
    public final androidx.compose.runtime.MutableState stateOne;
    public final androidx.compose.runtime.MutableState stateTwo;
    public final androidx.compose.runtime.MutableIntState counter;
    public final tasks.TaskScope holder;

    /**
     * Task scope as the second argument selects kind 0, the account page.
     */
    public CameraPageThunk(int i, com.elvaria.jalderel.nav.ZhujNav zhujNav, tasks.TaskScope taskScope, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableIntState mutableIntState) {
        this.kind = 0;
        this.id = i;
        this.nav = zhujNav;
        this.holder = taskScope;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
        this.counter = mutableIntState;
    }

    @Override
    public final java.lang.Object invoke() {
        switch (this.kind) {
            case 0:
                return com.elvaria.jalderel.pages.AccountPagesKt.openAccountEntry(this.id, this.nav, this.stateOne, this.stateTwo, this.counter, this.holder);
            default:
                return com.elvaria.jalderel.pages.ZhujWatermarkCameraKt.openCameraEntry(this.id, this.nav, this.stateOne, this.stateTwo, this.counter, this.holder);
        }
    }

    /**
     * Task scope as the last argument selects kind 1, which invoke's default branch sends to the
     * camera page.
     */
    public CameraPageThunk(int i, com.elvaria.jalderel.nav.ZhujNav zhujNav, androidx.compose.runtime.MutableState mutableState, androidx.compose.runtime.MutableState mutableState2, androidx.compose.runtime.MutableIntState mutableIntState, tasks.TaskScope taskScope) {
        this.kind = 1;
        this.id = i;
        this.nav = zhujNav;
        this.stateOne = mutableState;
        this.stateTwo = mutableState2;
        this.counter = mutableIntState;
        this.holder = taskScope;
    }
}
