package p6;

import android.view.View;

import com.elvaria.app.NativeHomeActivity;

/**
 * Fades a card view in from the start state animateView set, to full size at toTransY dp.
 */
public final class FadeInRunnable implements Runnable {
  private final NativeHomeActivity activity;
  private final View view;
  private final float toTransY;

  public FadeInRunnable(NativeHomeActivity activity, View view, float toTransY) {
    this.activity = activity;
    this.view = view;
    this.toTransY = toTransY;
  }

  @Override
  public void run() {
    view.animate().alpha(1f).scaleX(1f).scaleY(1f).translationY(activity.dpToPx(toTransY)).setDuration(420).start();
  }
}
