/*
 * Holds the keyboard height, the bottom edge of the focused field in root coordinates and a reveal
 * counter as Compose state, so readers recompose when they change. Height changes arrive through
 * listener and are pushed out through the injected sink and paint callbacks. reset returns the
 * height to zero the same way.
 */
package com.elvaria.jalderel.ui

import androidx.compose.runtime.Stable
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

import app.gesture.KeyboardParams

@Stable
class ZhujImeState {
    private val heightState = mutableStateOf(0.dp)
    private val focusedBottomInRootState = mutableFloatStateOf(0f)
    private val revealTickState = mutableIntStateOf(0)

    var height: Dp
        get() = heightState.value
        set(value) {
            heightState.value = value
        }

    var focusedBottomInRoot: Float
        get() = focusedBottomInRootState.floatValue
        set(value) {
            focusedBottomInRootState.floatValue = value
        }

    var revealTick: Int
        get() = revealTickState.intValue
        set(value) {
            revealTickState.intValue = value
        }

    fun reportFocusedBottom(bottomInRoot: Float) {
        // Non-positive values are ignored. The counter bumps even when the bottom is unchanged, so
        // readers of revealTick see every report.
        if (bottomInRoot <= 0f) return
        focusedBottomInRoot = bottomInRoot
        revealTick += 1
    }

    fun reset() {
        focusedBottomInRoot = 0f
        // Sink and paint run only when the height was not already zero, so repeated resets write
        // nothing.
        if (height != 0.dp) {
            height = 0.dp
            sink(0.dp)
            paint()
        }
    }

    // 外部注入：写出高度、触发重绘。
    var sink: (Dp) -> Unit = {}
    var paint: () -> Unit = {}

    // 输入法高度回调：负值按 0 处理，高度变化时同步写出并重绘。
    val listener: (KeyboardParams) -> Unit = { params ->
        val h = if (params.height < 0f) 0f else params.height
        if (height != h.dp) {
            height = h.dp
            sink(h.dp)
            paint()
            // The reveal counter bumps only when the new height is positive and a focused bottom
            // has been reported.
            if (h.dp > 0.dp && focusedBottomInRoot > 0f) revealTick += 1
        }
    }
}
