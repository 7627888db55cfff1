/*
 * Pairs a queued Runnable with its isMsg flag, as stored in pendingTasks.
 */
package ui.scheduler

class MainTask(
    val task: Runnable,
    val isMsg: Boolean
)
