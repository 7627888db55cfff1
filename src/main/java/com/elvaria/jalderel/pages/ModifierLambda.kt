/*
 * Runs one of four bodies chosen by kind. Kind 0 forwards text changes to shellTextChange, kind 1
 * applies card graphics from two animated values, kind 2 clamps an animation toward a bound while
 * counting the distance used, and kind 3 places a measured node at a horizontal offset.
 */
package com.elvaria.jalderel.pages

import animation.AnimatedValue
import animation.AnimationState
import graphics.DrawCache
import kotlin.jvm.internal.Ref
import layout.MeasuredNode
import app.state.NodeMeasureResult
import scroll.DeltaClamp
import textfield.TextFieldLayout

// [kind] selects the body to run.
class ModifierLambda(private val threshold: Float, private val receiverA: Any?, private val receiverB: Any?, private val kind: Int) : Function1<Any?, Any?> {
    /**
     * Kind 0: threshold holds p2, receiverA the view model, receiverB the callback.
     */
    constructor(p1: WatermarkCameraViewModel, p2: Float, p3: Function3<String, Any?, Any?, Unit>) : this(p2, p1, p3, 0)
    /**
     * Kind 3 puts the Float in threshold as the fallback offset; kinds 1 and 2 use the primary
     * constructor.
     */
    constructor(p1: MeasuredNode, p2: TextFieldLayout, p3: Float) : this(p3, p1, p2, 3)

    @Suppress("UNCHECKED_CAST")
    override fun invoke(p1: Any?): Any? {
        return when (kind) {
            0 -> shellTextChange(receiverA as WatermarkCameraViewModel, threshold, receiverB as Function3<String, Any?, Any?, Unit>, p1 as String)
            1 -> applyCardGraphics(threshold, receiverA as AnimatedValue, receiverB as AnimatedValue, p1 as DrawCache)
            2 -> {
                val consumed = receiverA as Ref.FloatRef
                val deltaClamp = receiverB as DeltaClamp
                val target = p1 as AnimationState
                // The sign of raw gives the direction. With raw 10, a current value of 12 clamps
                // to 10 and 7 stays 7. With raw -10, -12 clamps to -10. A raw of 0 always yields
                // 0.
                val raw = threshold
                // Limit the animated value to the target in the direction of travel
                val clamped = if (raw > 0f) {
                    val cur = target.valueState.value.toFloat()
                    if (cur > raw) raw else cur
                } else if (raw < 0f) {
                    val cur = target.valueState.value.toFloat()
                    if (cur < raw) raw else cur
                } else 0f
                // Only the change since the last call counts: with 4 already used and clamped at
                // 7, delta is 3.
                val delta = clamped - consumed.element
                // The animation is invalidated if DeltaClamp would alter the delta or if the value
                // had to be cut back to the bound.
                if (delta != deltaClamp.clamp(delta) || clamped != target.valueState.value.toFloat()) {
                    target.invalidate()
                }
                // The used distance grows by the full delta even when the animation is
                // invalidated.
                consumed.element += delta
                Unit
            }
            else -> {
                // The indicator's current value takes priority over threshold, and toInt truncates
                // toward zero, so 12.7 places at x 12.
                val offset = (receiverB as TextFieldLayout).indicator?.let { (it.currentValue() as Number).toFloat() } ?: threshold
                (p1 as NodeMeasureResult).place(receiverA as MeasuredNode, offset.toInt(), 0)
                Unit
            }
        }
    }
}
