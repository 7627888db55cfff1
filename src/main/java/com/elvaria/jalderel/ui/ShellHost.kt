package com.elvaria.jalderel.ui

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Kotlin form of ShellHost.java (its decompiled copy, which Kotlin callers cannot call as an object).
 * 壳层的命令通道：其它层调用 [requestHomeTab] 让壳层回到首 tab，
 * [homeTick] 每次请求加一，供壳层观察。
 */
object ShellHost {
    private val _homeTick = MutableStateFlow(0)
    val homeTick: StateFlow<Int> = _homeTick.asStateFlow()

    /**
     * Sets pending before bumping the tick, so an observer that reacts to the new tick already
     * finds HOME pending. Each call raises the tick by one, so repeated requests stay distinct.
     */
    fun requestHomeTab() {
        ShellTabs.pending = ShellTabs.HOME
        _homeTick.value = _homeTick.value + 1
    }
}
