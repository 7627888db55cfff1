/*
 * Declares a vector animation contract in which callers get the total run time in nanoseconds and
 * then sample value or velocity at any play time within it.
 */
package app.animation

import androidx.compose.animation.core.AnimationVector as VectorValue

interface VectorizedAnimationSpec {
    fun isInfinite(): Boolean

    fun getDurationNanos(s1: VectorValue, s2: VectorValue, s3: VectorValue): Long

    fun getValueFromNanos(
        playTimeNanos: Long,
        initialValue: VectorValue,
        targetValue: VectorValue,
        initialVelocity: VectorValue,
    ): VectorValue

    fun getVelocityFromNanos(
        playTimeNanos: Long,
        initialValue: VectorValue,
        targetValue: VectorValue,
        initialVelocity: VectorValue,
    ): VectorValue

    fun valueFromInitial(
        initialValue: VectorValue,
        targetValue: VectorValue,
        initialVelocity: VectorValue,
    ): VectorValue {
        val duration = getDurationNanos(initialValue, targetValue, initialVelocity)
        // Sampling at the full duration gives the value the animation ends on, using the
        // implementer's own curve.
        return getValueFromNanos(duration, initialValue, targetValue, initialVelocity)
    }
}
