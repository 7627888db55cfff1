/*
 * Turns each entry of the activity's featureCards list into one full-size carousel page.
 * onCreateViewHolder builds a centred vertical column of three TextViews marked with string tags,
 * and onBindViewHolder finds them again by those tags to set the card's gradient, accent badge and
 * texts. getItemCount and binding both read that list.
 */
package p6;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.elvaria.app.NativeHomeActivity;

/**
 * Builds the carousel pages from the activity's feature cards. The icon, title and description
 * views carry the tags animateItem looks up.
 */
public final class FeatureCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  private final NativeHomeActivity activity;

  public FeatureCardAdapter(NativeHomeActivity activity) {
    this.activity = activity;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    LinearLayout page = new LinearLayout(activity);
    page.setOrientation(LinearLayout.VERTICAL);
    page.setGravity(Gravity.CENTER);
    page.setPadding(activity.dpToPx(32), 0, activity.dpToPx(32), 0);
    // -1 is MATCH_PARENT in both directions, so each page fills the carousel.
    page.setLayoutParams(new RecyclerView.LayoutParams(-1, -1));
    TextView icon = new TextView(activity);
    // The tags "icon", "title" and "desc" are the only link to onBindViewHolder; a tag renamed on
    // one side makes findViewWithTag return null there.
    icon.setTag("icon");
    icon.setGravity(Gravity.CENTER);
    icon.setTextSize(22);
    icon.setTextColor(Color.WHITE);
    page.addView(icon, new LinearLayout.LayoutParams(activity.dpToPx(88), activity.dpToPx(88)));
    TextView title = new TextView(activity);
    title.setTag("title");
    title.setTextSize(26);
    title.setTextColor(Color.WHITE);
    title.setPadding(0, activity.dpToPx(28), 0, activity.dpToPx(12));
    page.addView(title);
    TextView desc = new TextView(activity);
    desc.setTag("desc");
    desc.setTextSize(15);
    desc.setGravity(Gravity.CENTER);
    desc.setTextColor(Color.parseColor("#93A1B5"));
    page.addView(desc);
    // The holder keeps no view fields, so every bind looks its children up again by tag.
    return new RecyclerView.ViewHolder(page) {};
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    FeatureCard card = activity.featureCards.get(position);
    // A new drawable is built on each bind; the gradient runs top to bottom through the card's
    // colours in array order.
    holder.itemView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, card.gradient));
    TextView icon = holder.itemView.findViewWithTag("icon");
    // The accent badge is an 88 dp square with 24 dp corners.
    GradientDrawable iconBg = new GradientDrawable();
    iconBg.setColor(card.accent);
    iconBg.setCornerRadius(activity.dpToPx(24));
    icon.setBackground(iconBg);
    // The icon key is shown in capitals, e.g. "ai" becomes "AI".
    icon.setText(card.icon.toUpperCase());
    ((TextView) holder.itemView.findViewWithTag("title")).setText(card.title);
    ((TextView) holder.itemView.findViewWithTag("desc")).setText(card.desc);
  }

  @Override
  public int getItemCount() {
    return activity.featureCards.size();
  }
}
