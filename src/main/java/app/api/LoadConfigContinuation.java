/*
 * Continuation for LogTemplateRepository.loadConfig: each resume keeps param0 in result, sets the
 * top bit of state and calls loadConfig with null and itself.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation class for LogTemplateRepository.loadConfig
 */
public final class LoadConfigContinuation extends ContinuationImpl {
    public final LogTemplateRepository owner;
    public java.lang.Object result;
    public int state;

    public LoadConfigContinuation(LogTemplateRepository owner, ContinuationImpl cont) {
        super(cont);
        this.owner = owner;
    }

    @Override
    public final java.lang.Object invokeSuspend(java.lang.Object param0) {
        result = param0;
        state = state | 0x80000000;
        // Its return, a value or the suspension marker, is handed straight back.
        return owner.loadConfig(null, this);
    }
}
