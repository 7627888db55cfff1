/*
 * Resume state for LogTemplateRepository.setDefault, keeping the repository, the latest result and
 * a label counting steps.
 */
package app.api;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Suspended-call state of LogTemplateRepository.setDefault. */
public final class ResumeHotel extends ContinuationImpl {
    public final LogTemplateRepository owner;
    public Object result;
    public int label;

    public ResumeHotel(LogTemplateRepository owner, ContinuationImpl completion) {
        super(completion);
        this.owner = owner;
    }

    @Override
    public Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in the sign bit makes label negative, marking a resumption without erasing the
        // saved step bits.
        this.label |= Integer.MIN_VALUE;
        return owner.setDefault(null, null, null, this);
    }
}
