/*
 * A singleton composable body that emits nothing except trace markers, and skips when the composer
 * allows it. SubcomposeSingletons wraps it under the same group key it traces with.
 */
package app.state;

import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class EmptyContentLambda implements Function2 {
    public static final EmptyContentLambda INSTANCE = new EmptyContentLambda();

    @Override
    public Object invoke(Object obj, Object obj2) {
        invoke((Composer) obj, ((Number) obj2).intValue());
        return Unit.INSTANCE;
    }

    public final void invoke(Composer composer, int i) {
        // A changed value whose low two bits equal 2 means no parameter changed. Only then, and
        // only while the composer is skipping, does it jump to the group end instead of running
        // the body.
        if ((i & 3) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-724214365, i, -1, "com.tencent.jalderel.compose.ui.layout.ComposableSingletons$SubcomposeLayoutKt.lambda-1.<anonymous> (SubcomposeLayout.kt:855)");
            }
            // The end marker sits under the same trace check as the start, so a trace begun here
            // is also closed here.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
    }
}
