/*
 * Runs Runnables on one lazily created ThreadPoolExecutor that is shared by every execute call.
 */
package app.executor;

import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import app.watermark2.AppLog;

import threading.PoolThreadFactory;

public abstract class TaskExecutor {

    public static ThreadPoolExecutor executor;

    static {
        try {
            if (executor != null) {
                executor.allowCoreThreadTimeOut(true);
            }
        } catch (Throwable e) {
            AppLog.logError(e);
        }
    }

    public static void execute(Runnable runnable) {
        if (executor == null) {
            // The second null test inside the class lock stops two racing first callers from each
            // building a pool.
            synchronized (TaskExecutor.class) {
                if (executor == null) {
                    // Up to 4 core and 32 maximum threads, with a 2-second idle time. Because the
                    // deque is unbounded, extra tasks wait in the queue instead of starting
                    // threads beyond the 4 core ones.
                    executor = new ThreadPoolExecutor(4, 32, 2L, TimeUnit.SECONDS, new LinkedBlockingDeque(), new PoolThreadFactory(1));
                    // Lets core threads time out as well, so an idle pool can drop to zero
                    // threads.
                    executor.allowCoreThreadTimeOut(true);
                }
            }
        }
        executor.execute(runnable);
    }
}
