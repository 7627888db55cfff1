/*
 * Holds a shared singleton instance and one single-thread executor, so tasks submitted to EXECUTOR
 * run one at a time in submission order.
 */
package app.jalderel.render;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class ExecutorHolder {

    public static final ExecutorHolder INSTANCE = new ExecutorHolder();

    public static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();
}
