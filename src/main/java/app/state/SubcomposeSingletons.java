/*
 * Holds one shared composable lambda wrapping EmptyContentLambda. It is created once, with the
 * same group key that lambda traces under, and is marked untracked.
 */
package app.state;

import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

public abstract class SubcomposeSingletons {
    public static final ComposableLambda emptyContent = ComposableLambdaKt.composableLambdaInstance(-724214365, false, EmptyContentLambda.INSTANCE);
}
