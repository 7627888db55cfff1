// Stand-in for the UI framework's core-thread scheduler (com.tencent.kuikly.core.render.android.scheduler.KuiklyRenderCoreContextScheduler);
// the stand-in's core runs on the main thread, so tasks go to the main looper.
package com.tencent.kuikly.core.render.android.scheduler

import android.os.Handler
import android.os.Looper

object KuiklyRenderCoreContextScheduler {
    private val mainHandler = Handler(Looper.getMainLooper())

    fun scheduleTask(delayMs: Int = 0, task: () -> Unit) {
        mainHandler.postDelayed(task, delayMs.toLong())
    }
}
