/*
 * Resumes AiSessionService.loadSessionMessages: invokeSuspend writes the resumed value to result,
 * sets the sign bit of state and calls loadSessionMessages(null, this) again.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for AiSessionService.loadSessionMessages
 */
public final class LoadSessionMessagesContinuation extends ContinuationImpl {
    public final AiSessionService owner;
    public java.lang.Object result;
    public app.api.AiSessionService caller;
    public int state;

    public LoadSessionMessagesContinuation(AiSessionService owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        // Only bit 31 changes; state 2 turns into 0x80000002, and repeating the OR changes
        // nothing.
        state = state | 0x80000000;
        return owner.loadSessionMessages(null, this);
    }
}
