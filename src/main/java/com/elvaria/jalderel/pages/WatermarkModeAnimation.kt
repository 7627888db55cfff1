/*
 * Wraps a shared Animatable so that invoking the object runs the mode fade-in. The call suspends
 * until modeAlpha reaches 1 or the animation is interrupted.
 */
package com.elvaria.jalderel.pages

import com.tencent.kuikly.compose.animation.core.Animatable
import com.tencent.kuikly.compose.animation.core.AnimationVector1D
import kotlinx.coroutines.CoroutineScope

// 模式切换：按 ModeOwnerSwitchSpec 把 modeAlpha 动画到 1。
internal class WatermarkModeAnimation(
    private val modeAlpha: Animatable<Float, AnimationVector1D>,
) {
    suspend operator fun invoke(scope: CoroutineScope) {
        modeAlpha.animateTo(1f, ModeOwnerSwitchSpec)
    }
}
