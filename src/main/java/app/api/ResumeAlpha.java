package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of LogTemplateRepository.saveLog. */
public final class ResumeAlpha extends ContinuationImpl {
    public final LogTemplateRepository owner;
    public Object result;
    /**
     * These fields carry saveLog's state across a suspension; this class itself never reads them.
     */
    public Object savedValue;
    public Object savedArgument;
    public String savedText;
    public int label;

    public ResumeAlpha(LogTemplateRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        // Stored before re-entry so saveLog sees it.
        this.result = result;
        // The sign bit marks the call as resumed rather than started fresh.
        this.label |= Integer.MIN_VALUE;
        return owner.saveLog(null, null, null, null, null, this);
    }
}
