package e2;

import android.graphics.drawable.GradientDrawable;
import android.view.View;

import androidx.viewpager2.widget.ViewPager2;

import com.elvaria.app.NativeHomeActivity;

/**
 * Page-change listener of the first-run carousel: moves the active dot, replays the card's entry
 * animation and shows the start button on the last card only.
 */
public final class ScrollListener extends ViewPager2.OnPageChangeCallback {
  private final NativeHomeActivity activity;

  public ScrollListener(NativeHomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onPageSelected(int position) {
    for (int i = 0; i < activity.dotsContainer.getChildCount(); i++) {
      GradientDrawable gd = (GradientDrawable) activity.dotsContainer.getChildAt(i).getBackground();
      gd.setColor(i == position ? activity.featureCards.get(position).accent : android.graphics.Color.parseColor("#243244"));
    }
    boolean last = position == activity.featureCards.size() - 1;
    activity.startButton.setVisibility(last ? View.VISIBLE : View.GONE);
    activity.animateItem(position);
  }
}
