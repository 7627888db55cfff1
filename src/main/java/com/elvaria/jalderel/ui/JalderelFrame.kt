package com.elvaria.jalderel.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MonotonicFrameClock
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.runtime.withFrameNanos
import java.util.concurrent.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull

/**
 * 持续驱动 Jalderel 帧：在 **[LaunchedEffect]** 中循环同步快照，
 * 每轮至多等待一帧（32ms 上限），随后间隔 16ms。
 * [LaunchedEffect] 在离开组合时取消该循环。
 */
@Composable
internal fun JalderelKeepPainting() {
    LaunchedEffect(Unit) {
        while (true) {
            runCatching { Snapshot.sendApplyNotifications() }
            // 带时限：withFrameNanos 不返回时也不会让该协程一直停在这里。
            withTimeoutOrNull(32) { withFrameNanos { } }
            // The pause runs even when the frame wait times out, so the loop always yields, and
            // leaving composition cancels it here.
            delay(16)
        }
    }
}

/**
 * 同步快照后**至多再等两帧**，上限 400ms，超时不抛错。
 */
internal suspend fun paintJalderelFrame() {
    runCatching { Snapshot.sendApplyNotifications() }
    // CancellationException 必须向上传播。
    try {
        withTimeoutOrNull(400) {
            withFrameNanos { }
            withFrameNanos { }
        }
    } catch (ce: CancellationException) {
        // Rethrown so the caller's cancellation isn't swallowed by the Throwable branch below.
        throw ce
    } catch (_: Throwable) {
        // 帧回调异常时不向上传播，仅再同步一次快照
        runCatching { Snapshot.sendApplyNotifications() }
    }
}

/**
 * 若提供 [MonotonicFrameClock]：在 `withContext(clock) { paintJalderelFrame() }` 下执行，
 * 否则直接调用 [paintJalderelFrame]。
 * 取消以外的异常不向上抛，只再同步一次快照。
 */
internal suspend fun paintJalderelFrameOn(clock: MonotonicFrameClock?) {
    try {
        if (clock != null) {
            // Runs inside the clock's context, so paintJalderelFrame's withFrameNanos waits on this
            // clock rather than the caller's.
            withContext(clock) { paintJalderelFrame() }
        } else {
            paintJalderelFrame()
        }
    } catch (ce: CancellationException) {
        throw ce
    } catch (_: Throwable) {
        runCatching { Snapshot.sendApplyNotifications() }
    }
}
