/*
 * Totals an animation's length as its start delay plus its active duration, both in milliseconds.
 */
package app.animation

import androidx.compose.animation.core.AnimationVector as VectorValue
import androidx.compose.animation.core.VectorizedFiniteAnimationSpec

interface DelayedDurationSpec : VectorizedFiniteAnimationSpec<VectorValue> {
    fun getDelayMillis(): Int

    fun getDurationMillis(): Int

    override fun getDurationNanos(
        initialValue: VectorValue,
        targetValue: VectorValue,
        initialVelocity: VectorValue,
    ): Long {
        // Delay 100 and duration 300 give 400_000_000 ns; the Int sum widens to Long when
        // multiplied.
        return (getDelayMillis() + getDurationMillis()) * 1_000_000L
    }
}
