/*
 * Holds the shell's tab state and a one-shot page route as StateFlows, and mirrors each tab change
 * into ShellTabs.kept. onAppear drains ShellTabs.pending into a tab switch, the AI tab, or a
 * camera-page route. Whoever acts on route should then call consumeRoute, because StateFlow drops
 * a value equal to the current one and a repeated identical Page would otherwise never be emitted.
 */
package com.elvaria.jalderel.pages

import com.elvaria.jalderel.ui.ShellTabs
import androidx.lifecycle.ViewModel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow

class ShellViewModel : ViewModel() {
    private val _state = MutableStateFlow(ShellUiState())
    val state: StateFlow<ShellUiState> = _state.asStateFlow()

    private val _route = MutableStateFlow<ShellRoute>(ShellRoute.None)
    val route: StateFlow<ShellRoute> = _route.asStateFlow()

    /**
     * Starts at Int.MIN_VALUE so that the first onAppear call with any other tick is processed.
     */
    private var lastTick = Int.MIN_VALUE

    private inline fun update(transform: (ShellUiState) -> ShellUiState) {
        _state.value = transform(_state.value)
    }

    fun openAi() {
        update { it.copy(tab = 3, selected = 3) }
        ShellTabs.kept = 3
    }

    /**
     * 每个 tick 只处理一次：取出并清空 [ShellTabs.pending]；没有时让选中项回到当前 Tab，
     * 2 打开水印相机页，3 打开 AI，其余值切换到对应 Tab。
     */
    fun onAppear(tick: Int) {
        if (tick == lastTick) return
        lastTick = tick
        val pending = ShellTabs.pending
        // Cleared before dispatch so that each pending request is acted on only once.
        ShellTabs.pending = null
        if (pending == null) {
            update { it.copy(selected = it.tab) }
        } else if (pending == 2) {
            update { it.copy(selected = it.tab) }
            _route.value = ShellRoute.Page("zhuj_watermark_camera", "${ShellTabs.kept}")
        } else if (pending == 3) {
            openAi()
        } else {
            _state.value = _state.value.copy(tab = pending, selected = pending)
            ShellTabs.kept = pending
        }
    }

    fun selectTab(index: Int) {
        _state.value = _state.value.copy(tab = index, selected = index)
        ShellTabs.kept = index
    }

    fun consumeRoute() {
        _route.value = ShellRoute.None
    }
}
