/*
 * Forwards two booleans and a target on invoke. Kind 0 sends them to the log editor's mic release;
 * any other kind sends them to the shell action.
 */
package com.elvaria.jalderel.pages;

/** No-argument callback capturing two flags and a target; {@code kind} selects the body. */
public final class FlagAction implements zc.a_2 {
    public final int kind;
    public final boolean flagOne;
    public final boolean flagTwo;
    /**
     * Read as a LogEditorViewModel for kind 0 and as a zc.a_2 otherwise. The cast is checked only
     * when invoke runs.
     */
    public final Object target;

    public FlagAction(boolean flagOne, boolean flagTwo, Object target, int kind) {
        this.kind = kind;
        this.flagOne = flagOne;
        this.flagTwo = flagTwo;
        this.target = target;
    }

    @Override
    public final Object invoke() {
        switch (kind) {
            case 0: return LogPagesKt$ZhujLogEditor$20$14.releaseMinuteMicIfIdle(flagOne, flagTwo, (LogEditorViewModel) target);
            default: return ShellPagesKt.dispatchShellAction(flagOne, flagTwo, (zc.a_2) target);
        }
    }
}
