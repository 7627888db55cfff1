/*
 * Both buttons do the same thing whatever kind holds. They set "first_launch_done" in
 * "zhuj_prefs", open MainActivity with a fade and finish this activity.
 */
package p6;

import android.content.Intent;
import android.view.View;

import com.elvaria.app.MainActivity;
import com.elvaria.app.NativeHomeActivity;

/**
 * "立即体验" (kind 0) and "跳过" (kind 1) both mark the first run done and go on to MainActivity.
 */
public final class NavClickListener implements View.OnClickListener {
  private final NativeHomeActivity activity;
  private final int kind;

  public NavClickListener(NativeHomeActivity activity, int kind) {
    this.activity = activity;
    this.kind = kind;
  }

  @Override
  public void onClick(View v) {
    activity.getSharedPreferences("zhuj_prefs", android.content.Context.MODE_PRIVATE)
      .edit().putBoolean("first_launch_done", true).apply();
    activity.startActivity(new Intent(activity, MainActivity.class));
    activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    // Finishing after the start takes the onboarding off the back stack.
    activity.finish();
  }
}
