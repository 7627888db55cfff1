/*
 * Forwards the framework's debug, info and error logs unchanged to Logcat under the caller's tag,
 * and reports that asynchronous logging is enabled.
 */
package com.elvaria.app.jalderel.adapter

import android.util.Log
import com.tencent.kuikly.core.render.android.adapter.IKRLogAdapter

/**
 * 日志 Adapter：将 Jalderel 日志桥接到 Android 系统 Logcat。
 * */
object KRLogAdapter : IKRLogAdapter {
    override val asyncLogEnable: Boolean
        get() = true

    override fun d(tag: String, msg: String) {
        Log.d(tag, msg)
    }

    override fun i(tag: String, msg: String) {
        Log.i(tag, msg)
    }

    override fun e(tag: String, msg: String) {
        Log.e(tag, msg)
    }
}
