/*
 * Writes each uncaught exception reported by the render framework to Logcat at error level with
 * its full stack trace, and does not rethrow it.
 */
package com.elvaria.app.jalderel.adapter

import android.util.Log
import com.tencent.kuikly.core.render.android.adapter.IKRUncaughtExceptionHandlerAdapter

/**
 * 异常 Adapter：将未捕获异常的堆栈输出到 Logcat。
 */
object KRExceptionAdapter : IKRUncaughtExceptionHandlerAdapter {
    private const val TAG = "KRException"
    override fun uncaughtException(throwable: Throwable) {
        Log.e(TAG, throwable.stackTraceToString())
    }
}
