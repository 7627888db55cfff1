/*
 * Drives a spring-style animation from an endlessly repeating ValueAnimator whose update listener
 * receives both this object and the animator. Value and frame callbacks start as defaults that the
 * setters replace. start clears elapsed and then starts the animator, and cancel stops it.
 */
package app.wrapper;

import android.animation.ValueAnimator;
import android.view.animation.LinearInterpolator;

import anim.NetworkStatus;
import app.callbacks.SwitchAction;
import app.plugin.SwitchFunction;
import app.richtext2.ImageTask;
import app.subscription.DispatchLambda;
import functions.ClickAction;
import functions.Function1;

public final class SpringAnimator extends NetworkStatus {
    public final float targetValue;
    public final float mass;
    public float position;
    public float velocity;
    public final float criticalDamping;
    public final ValueAnimator animator;
    public long elapsed;
    public Function1 valueCallback;
    public ClickAction frameCallback;

    public SpringAnimator(float targetValue, float mass, float dampingRatio, float frequencyParam) {
        this.targetValue = targetValue;
        // The third argument is stored in mass and the second seeds velocity, while position
        // starts at 0.
        this.mass = dampingRatio;
        this.position = 0f;
        this.velocity = mass;
        // criticalDamping is 2 * frequencyParam * sqrt(dampingRatio), so dampingRatio 4 and
        // frequencyParam 0.5 give 2 * 0.5 * 2 = 2.
        this.criticalDamping = (float) Math.sqrt(1.0f * dampingRatio) * 2.0f * frequencyParam;

        ValueAnimator anim = ValueAnimator.ofFloat(0f, 1f);
        anim.setDuration(100000L);
        // A repeat count of -1, which is ValueAnimator.INFINITE, keeps the 0..1 cycle of 100000 ms
        // running, so updates keep arriving until cancel().
        anim.setRepeatCount(-1);
        anim.setInterpolator(new LinearInterpolator());
        anim.addUpdateListener(new SpringUpdateListener(this, anim));
        anim.addListener(new AnimatorStateListener(this, 1));
        this.animator = anim;
        // These defaults stay in place until setValueCallback or setFrameCallback swaps them.
        this.valueCallback = new SwitchFunction(6);
        this.frameCallback = new SwitchAction(19);
    }

    @Override
    public final void setFrameCallback(ImageTask callback) {
        this.frameCallback = callback;
    }

    @Override
    public final void setValueCallback(DispatchLambda callback) {
        this.valueCallback = callback;
    }

    @Override
    public final void start() {
        this.elapsed = 0L;
        this.animator.start();
    }

    @Override
    public final void cancel() {
        this.animator.cancel();
    }
}
