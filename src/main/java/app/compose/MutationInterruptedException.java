/*
 * CancellationException subtype with one shared instance, INTERRUPTED, whose message reports an
 * interrupted mutation.
 */
package app.compose;

public final class MutationInterruptedException extends java.util.concurrent.CancellationException {
    public static final MutationInterruptedException INTERRUPTED = new MutationInterruptedException("Mutation interrupted");

    public MutationInterruptedException(String str) {
        super(str);
    }
}
