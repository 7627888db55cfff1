/*
 * Runs a first-launch introduction: a swipeable carousel of four feature cards with page dots, a
 * start button and a skip link, drawn edge to edge under a transparent status bar. If
 * first_launch_done is already set in zhuj_prefs, onCreate instead hands off to MainActivity in a
 * fresh task and finishes before building any views. Otherwise it fills featureCards and wires the
 * ViewPager2 to a FeatureCardAdapter and a ScrollListener, both of which receive this activity.
 * After 100 ms it animates the first card's tagged icon, title and description. The main-thread
 * handler schedules both that start and each staggered per-view fade.
 */
package com.elvaria.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import e2.ScrollListener;

import java.util.ArrayList;

import p6.FadeInRunnable;
import p6.FeatureCard;
import p6.FeatureCardAdapter;
import p6.NavClickListener;

public class NativeHomeActivity extends Activity {

  /**
   * Set only on the first-launch path of onCreate, and stays null when the activity forwards to
   * MainActivity.
   */
  public ViewPager2 carousel;
  /**
   * Holds one dot view per feature card, in card order.
   */
  public LinearLayout dotsContainer;

  /**
   * Filled once in onCreate. Its size sets the number of dots and guards the first animation.
   */
  public final ArrayList<FeatureCard> featureCards = new ArrayList<>();
  /**
   * Bound to the main looper, so delayed runnables touch views on the UI thread.
   */
  public final Handler handler = new Handler(Looper.getMainLooper());

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // 老用户跳过首页
    SharedPreferences prefs = getSharedPreferences("zhuj_prefs", MODE_PRIVATE);
    if (prefs.getBoolean("first_launch_done", false)) {
      Intent intent = new Intent(this, MainActivity.class);
      // CLEAR_TASK together with NEW_TASK drops this task, so back from MainActivity does not
      // return here. The early return then skips all view setup for the finishing activity.
      intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      startActivity(intent);
      overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
      finish();
      return;
    }

    // 沉浸式
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    Window window = getWindow();
    window.setStatusBarColor(android.graphics.Color.TRANSPARENT);
    window.setNavigationBarColor(android.graphics.Color.parseColor("#0B1118"));
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    // LAYOUT_FULLSCREEN lets content draw beneath the transparent status bar, which is why the
    // skip button adds the status bar height to its top margin.
    window.getDecorView().setSystemUiVisibility(
      View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

    // 数据
    featureCards.add(new FeatureCard(
      new int[]{Color.parseColor("#1A2432"), Color.parseColor("#0B1118")},
      "ai", "AI 智能生成", "用 AI 写施工方案、进度计划、检验批等工程文档，也能图生施工日志、说一分钟写日志", Color.parseColor("#C49A00")));
    featureCards.add(new FeatureCard(
      new int[]{Color.parseColor("#0E1520"), Color.parseColor("#0B1118")},
      "log", "施工日志", "快速记录每日施工、监理、安全情况，支持天气自动填充", Color.parseColor("#5EA2FF")));
    featureCards.add(new FeatureCard(
      new int[]{Color.parseColor("#243244"), Color.parseColor("#0B1118")},
      "team", "团队协作", "创建或加入项目，邀请成员一起管工地资料", Color.parseColor("#3FBF77")));
    featureCards.add(new FeatureCard(
      new int[]{Color.parseColor("#1A2432"), Color.parseColor("#0B1118")},
      "export", "多格式导出", "日志可导出 PDF、Word；考勤表可导出 Excel，方便打印和分享", Color.parseColor("#FF7A1F")));

    // 根布局
    FrameLayout root = new FrameLayout(this);
    root.setBackgroundColor(android.graphics.Color.parseColor("#0B1118"));
    root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));

    LinearLayout container = new LinearLayout(this);
    container.setOrientation(LinearLayout.VERTICAL);
    container.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

    carousel = new ViewPager2(this);
    // Height 0 with weight 1 gives the carousel whatever height the bottom area leaves.
    carousel.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));
    carousel.setAdapter(new FeatureCardAdapter(this));
    carousel.registerOnPageChangeCallback(new ScrollListener(this));
    container.addView(carousel);

    // 底部区域
    LinearLayout bottomArea = new LinearLayout(this);
    bottomArea.setOrientation(LinearLayout.VERTICAL);
    bottomArea.setGravity(Gravity.CENTER_HORIZONTAL);
    bottomArea.setPadding(dpToPx(24), dpToPx(16), dpToPx(24), dpToPx(32));
    container.addView(bottomArea, new LinearLayout.LayoutParams(-1, -2));

    // 指示点
    dotsContainer = new LinearLayout(this);
    dotsContainer.setOrientation(LinearLayout.HORIZONTAL);
    dotsContainer.setGravity(Gravity.CENTER);
    dotsContainer.setPadding(0, 0, 0, dpToPx(20));
    bottomArea.addView(dotsContainer);

    // init dots
    dotsContainer.removeAllViews();
    // Creates one 8dp circle with 4dp side margins per card, all in the same initial color, so dot
    // i sits at the same index as card i.
    for (int i = 0; i < featureCards.size(); i++) {
      View dot = new View(this);
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dpToPx(8), dpToPx(8));
      lp.setMargins(dpToPx(4), 0, dpToPx(4), 0);
      dot.setLayoutParams(lp);
      GradientDrawable gd = new GradientDrawable();
      gd.setShape(GradientDrawable.OVAL);
      gd.setColor(android.graphics.Color.parseColor("#243244"));
      dot.setBackground(gd);
      dotsContainer.addView(dot);
    }

    // 开始按钮
    startButton = new Button(this);
    startButton.setText("立即体验");
    startButton.setTextSize(16);
    startButton.setTextColor(android.graphics.Color.parseColor("#1A1200"));
    startButton.setTypeface(Typeface.DEFAULT, Typeface.BOLD);
    startButton.setGravity(Gravity.CENTER);
    startButton.setAllCaps(false);
    // Starts hidden; ScrollListener shows it on the last card.
    startButton.setVisibility(View.GONE);
    GradientDrawable btnBg = new GradientDrawable();
    btnBg.setColor(android.graphics.Color.parseColor("#C49A00"));
    btnBg.setCornerRadius(dpToPx(14));
    startButton.setBackground(btnBg);
    startButton.setPadding(dpToPx(32), dpToPx(16), dpToPx(32), dpToPx(16));
    LinearLayout.LayoutParams btnLp = new LinearLayout.LayoutParams(-1, dpToPx(54));
    startButton.setLayoutParams(btnLp);
    // The start and skip buttons share NavClickListener and differ only in the second argument: 0
    // here, 1 for skip.
    startButton.setOnClickListener(new NavClickListener(this, 0));
    bottomArea.addView(startButton);

    root.addView(container);

    // 跳过按钮
    TextView skipBtn = new TextView(this);
    skipBtn.setText("跳过");
    skipBtn.setTextSize(14);
    skipBtn.setTextColor(android.graphics.Color.parseColor("#93A1B5"));
    skipBtn.setGravity(Gravity.CENTER);
    skipBtn.setPadding(dpToPx(16), dpToPx(8), dpToPx(16), dpToPx(8));
    skipBtn.setOnClickListener(new NavClickListener(this, 1));
    FrameLayout.LayoutParams skipLp = new FrameLayout.LayoutParams(-2, -2);
    skipLp.gravity = Gravity.TOP | Gravity.END;
    // Uses the system status_bar_height dimension when the platform defines it, else 24dp. For
    // example, at density 3 with no such resource the top margin is 72 + 24 = 96 px.
    int statusH = 0;
    int resId = getResources().getIdentifier("status_bar_height", "dimen", "android");
    if (resId > 0) statusH = getResources().getDimensionPixelSize(resId);
    else statusH = dpToPx(24);
    skipLp.topMargin = statusH + dpToPx(8);
    skipLp.setMarginEnd(dpToPx(8));
    root.addView(skipBtn, skipLp);

    setContentView(root);

    // 延迟显示首卡动画
    handler.postDelayed(() -> {
      if (featureCards.size() > 0) animateItem(0);
    }, 100);
  }

  public Button startButton;

  /**
   * Reaches the page through the ViewPager2's first child, cast to RecyclerView, and the view
   * holder bound at the given position. It returns early if either is missing, as for a page not
   * yet laid out. The icon, title and desc views are found by tag, and any missing one is skipped.
   */
  public final void animateItem(int position) {
    RecyclerView rv = (RecyclerView) carousel.getChildAt(0);
    if (rv == null) return;
    RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
    if (vh == null) return;
    View itemView = vh.itemView;
    View iconV = itemView.findViewWithTag("icon");
    View titleV = itemView.findViewWithTag("title");
    View descV = itemView.findViewWithTag("desc");

    // Staggered start: the icon begins at 0 ms from half scale, the title at 80 ms from 30dp
    // below, and the description at 160 ms from 20dp below. Title and description also begin at
    // scale 0.
    if (iconV != null) animateView(iconV, 0, 0.5f, 0, 1f);
    if (titleV != null) animateView(titleV, 80, 0, 30f, 0);
    if (descV != null) animateView(descV, 160, 0, 20f, 0);
  }

  /**
   * Puts the view in its hidden starting state at once, then posts FadeInRunnable after delay ms
   * with the target translation, leaving the end state to that runnable. fromTransY is given in dp
   * and converted to pixels here.
   */
  public final void animateView(View v, long delay, float fromScale, float fromTransY, float toTransY) {
    v.setAlpha(0f);
    v.setScaleX(fromScale);
    v.setScaleY(fromScale);
    v.setTranslationY(dpToPx(fromTransY));
    FadeInRunnable runnable = new FadeInRunnable(this, v, toTransY);
    handler.postDelayed(runnable, delay);
  }

  /**
   * Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 8dp at density
   * 2.625 is 21.0 + 0.5, giving 21 px.
   */
  public final int dpToPx(float dp) {
    return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
  }
}
