/*
 * Contract for running a task after a delay, with the delay passed before the task.
 */
package ui.scheduler;

public interface TaskScheduler {
    void scheduleTask(long delay, Runnable task);
}
