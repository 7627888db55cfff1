package app.animation

import host.ViewHandle
import render.AnimatableView
import render.AnimationDelegate

internal class NativeAnimationCoordinator(
    private val view: ViewHandle,
) : AnimationDelegate {
    private val animations = linkedMapOf<Any, Any>()
    private val pendingKeys = linkedSetOf<Any>()

    /**
     * Construction throws ClassCastException when the view is not an AnimatableView.
     */
    init {
        // The view must also be an animatable view.
        view as AnimatableView
    }

    fun clearAnimations() {
        // Iterates a snapshot copy, so the live map is not traversed while it is being cleared.
        val iterator = animations.values.toList().iterator()
        if (!iterator.hasNext()) {
            animations.clear()
            // With no animations left, the stored coordinator key on the view is also reset to
            // null.
            view.setValueForKey("jalderel_compose_native_animation_coordinator", null)
            return
        }
        iterator.next() as NativeAnimation
        // Clearing while an animation is still registered always fails.
        throw NullPointerException()
    }

    companion object {
        private val supportedProperties: Set<String> =
            setOf("opacity", "transform", "backgroundColor")

        fun NativeAnimation.clearAnimation() {
            // Reaching this is always an error.
            throw NullPointerException()
        }
    }
}
