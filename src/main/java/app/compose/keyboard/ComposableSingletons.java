/*
 * Wraps four bodies taken from ClientHolder in ComposableLambda objects once, when the class is
 * initialized, so every caller shares one instance per body rather than building a new lambda each
 * time.
 */
package app.compose.keyboard;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class ComposableSingletons {

    /**
     * The false argument marks each lambda as untracked, and the int passed first is its fixed
     * key.
     */
    public static final ComposableLambda contentLambda1 = ComposableLambdaKt.composableLambdaInstance(-327316720, false, ClientHolder.contentLambda1);
    public static final ComposableLambda contentLambda2 = ComposableLambdaKt.composableLambdaInstance(1357224752, false, ClientHolder.contentLambda2);
    public static final ComposableLambda contentLambda3 = ComposableLambdaKt.composableLambdaInstance(-1819731453, false, ClientHolder.contentLambda3);
    public static final ComposableLambda contentLambda4 = ComposableLambdaKt.composableLambdaInstance(-2131924047, false, ClientHolder.contentLambda4);
}
