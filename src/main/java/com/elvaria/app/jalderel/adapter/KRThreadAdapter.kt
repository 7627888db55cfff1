/*
 * Runs framework background tasks on a pool of two threads that every adapter instance shares, and
 * reports a stack size of 8 × 1024 × 1024 = 8,388,608 bytes.
 */
package com.elvaria.app.jalderel.adapter

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import com.tencent.kuikly.core.render.android.adapter.IKRThreadAdapter

/**
 * 线程适配器
 *
 */
class KRThreadAdapter : IKRThreadAdapter {

    override fun executeOnSubThread(task: () -> Unit) {
        // When both threads are busy, further tasks wait in the pool's queue and no new threads
        // are started.
        executor.execute { task() }
    }

    override fun stackSize(): Long = STACK_SIZE_BYTES

    private companion object {
        const val STACK_SIZE_BYTES: Long = 8L * 1024 * 1024

        /**
         * 固定大小（2 个线程）的后台线程池，由 [executeOnSubThread] 分发任务。
         */
        val executor: ExecutorService = Executors.newFixedThreadPool(2)
    }
}
