/*
 * Decides whether voice bridge work runs on Dispatchers.Default or on the caller's thread, using a
 * flag fixed when the file is loaded.
 */
package com.elvaria.jalderel.bridge

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

/** 原样返回传入的开关值 */
internal inline fun voiceBridgeHopsOffJalderelThread(hopsOff: Boolean): Boolean = hopsOff

/**
 * Always true, so both helpers below take the Dispatchers.Default branch.
 */
val voiceBridgeHopsOffCaller: Boolean = voiceBridgeHopsOffJalderelThread(true)

/**
 * 挂起调用:开关开时切到 [Dispatchers.Default] 执行 [block],否则直接在当前线程执行。
 */
internal suspend inline fun <T> withVoiceBridge(
    crossinline block: () -> T,
): T = if (voiceBridgeHopsOffJalderelThread(voiceBridgeHopsOffCaller)) run { withContext(Dispatchers.Default) { block() } }
      else block()

/**
 * 阻塞执行:开关开时在 [Dispatchers.Default] 上 runBlocking,先等待 [awaitStarted](若有)再执行 [end];
 * 否则直接在当前线程执行 [end]。所有异常都被吞掉。
 */
internal inline fun releaseVoiceBridge(
    noinline awaitStarted: (suspend () -> Unit)?,
    crossinline end: () -> Unit,
) {
    // runBlocking holds the calling thread until awaitStarted and end finish. Errors from end are
    // caught inside, and errors from awaitStarted by the outer runCatching.
    if (voiceBridgeHopsOffCaller) {
        runCatching {
            runBlocking(Dispatchers.Default) {
                awaitStarted?.invoke()
                runCatching { end() }
            }
        }
    } else {
        runCatching { end() }
    }
}
