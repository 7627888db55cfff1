/*
 * Runs one linear ValueAnimator pass from 0 to maxValue over the given milliseconds. Update and
 * state listeners are built around this object. Value and frame callbacks start as defaults that
 * the setters replace.
 */
package app.wrapper;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import androidx.core.view.g1_2;

import anim.NetworkStatus;
import app.callbacks.SwitchAction;
import app.plugin.SwitchFunction;
import app.richtext2.ImageTask;
import app.subscription.DispatchLambda;
import functions.ClickAction;
import functions.Function1;

public final class TweenAnimator extends NetworkStatus {
    public final ValueAnimator animator;
    public Function1 valueCallback;
    public ClickAction frameCallback;

    public TweenAnimator(float maxValue, long duration) {
        // Unlike SpringAnimator, no repeat count is set, so the animator ends after one pass:
        // maxValue 1 and duration 300 sweep 0 to 1 in 300 ms.
        ValueAnimator animator = ValueAnimator.ofFloat(0f, maxValue);
        animator.setDuration(duration);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new g1_2(this, 3));
        animator.addListener(new AnimatorStateListener(this, 0));
        this.animator = animator;
        // These defaults hold until setValueCallback or setFrameCallback replaces them.
        this.valueCallback = new SwitchFunction(6);
        this.frameCallback = new SwitchAction(19);
    }

    @Override
    public final void setFrameCallback(ImageTask imageTask) {
        this.frameCallback = imageTask;
    }

    @Override
    public final void setValueCallback(DispatchLambda dispatchLambda) {
        this.valueCallback = dispatchLambda;
    }

    @Override
    public final void start() {
        // ValueAnimator.start begins again from 0 even after an earlier run, and nothing else is
        // reset here.
        this.animator.start();
    }

    @Override
    public final void cancel() {
        this.animator.cancel();
    }
}
