/*
 * Runs a click action either on a sub-thread through a registered thread adapter or by posting it
 * to a lazily created handler.
 */
package ui.scheduler;

import android.os.Handler;

import actions.ClickAction;
import app.image.JalderelAdapters;
import app.image.ThreadAdapter;
import app.watermark.AppUtils;
import jalderel.render.handlers.MainQueueRunnable;
import lazy.Lazy2;
import providers.MainHandlerProvider;

public abstract class ThreadDispatch {
    public static final Lazy2 lazyValue;
    /**
     * Both lazy values are built only on their first getValue call, from providers that differ
     * only in their numeric argument.
     */
    public static final Lazy2 mainHandler;

    static {
        lazyValue = AppUtils.newLazy(new MainHandlerProvider(4));
        mainHandler = AppUtils.newLazy(new MainHandlerProvider(5));
    }

    // Uses the thread adapter when one is set, otherwise posts to the handler.
    public static void runAsync(ClickAction clickAction) {
        // The adapter is read once into a local variable, so the null check and the call use the
        // same instance even if the shared field changes in between.
        ThreadAdapter threadAdapter = JalderelAdapters.threadAdapter;
        if (threadAdapter != null) {
            threadAdapter.executeOnSubThread(new tasks.ActionRunnable(clickAction, 4));
        } else {
            ((Handler) mainHandler.getValue()).postDelayed(new MainQueueRunnable(clickAction, 3), 0L);
        }
    }
}
