/*
 * Shows a server-rendered attendance or clock-in sheet for one project and month inside a WebView,
 * under a native toolbar with a close button. onCreate reads projectId, month and type from the
 * launching intent and builds every view in code. It then loads the preview URL, adding a Bearer
 * Authorization header when a stored access token is found. Back presses step through the WebView
 * history before leaving, and onDestroy releases the WebView.
 */
package com.elvaria.app;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.HashMap;
import java.util.Map;

import m.SessionManager;

import p6.PreviewWebViewClient;

import x1.PreferenceProvider;

/**
 * 考勤表 / 打卡表原生预览页
 */
public class AttendancePreviewActivity extends Activity {

  /**
   * Set in onCreate and read by onBackPressed and onDestroy, which both check it for null first.
   */
  public WebView webView;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    String projectId = getIntent().getStringExtra("projectId");
    String month = getIntent().getStringExtra("month");
    String type = getIntent().getStringExtra("type");
    // A missing type falls back to the attendance sheet. Any other non-null value is used as
    // given, both in the URL path and to pick the clock-in title.
    if (type == null) type = "attendance";

    // 标题栏
    String title = "attendance".equals(type) ? "考勤表预览" : "打卡表预览";

    LinearLayout root = new LinearLayout(this);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setLayoutParams(new ViewGroup.LayoutParams(-1, -1));
    root.setBackgroundColor(Color.WHITE);

    // 顶栏
    LinearLayout toolbar = new LinearLayout(this);
    toolbar.setOrientation(LinearLayout.HORIZONTAL);
    toolbar.setGravity(Gravity.CENTER_VERTICAL);
    toolbar.setPadding(dpToPx(4), dpToPx(0), dpToPx(12), dpToPx(0));
    toolbar.setLayoutParams(new LinearLayout.LayoutParams(-1, dpToPx(48)));
    toolbar.setBackgroundColor(Color.WHITE);

    TextView closeBtn = new TextView(this);
    closeBtn.setText("✕");
    closeBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
    closeBtn.setTextColor(Color.parseColor("#0f172a"));
    closeBtn.setGravity(Gravity.CENTER);
    closeBtn.setPadding(dpToPx(12), dpToPx(0), dpToPx(12), dpToPx(0));
    closeBtn.setLayoutParams(new LinearLayout.LayoutParams(dpToPx(44), dpToPx(44)));
    closeBtn.setOnClickListener(v -> finish());
    toolbar.addView(closeBtn);

    TextView titleTv = new TextView(this);
    titleTv.setText(title);
    titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    titleTv.setTypeface(null, android.graphics.Typeface.BOLD);
    titleTv.setTextColor(Color.parseColor("#0f172a"));
    LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(-1, -2);
    titleTv.setLayoutParams(titleLp);
    toolbar.addView(titleTv);

    root.addView(toolbar);

    // WebView
    webView = new WebView(this);
    // Height 0 with weight 1 makes the WebView fill all vertical space left below the 48dp
    // toolbar.
    webView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));

    WebSettings ws = webView.getSettings();
    // Script, DOM storage and file access are off, so the preview must render as static HTML. Wide
    // viewport plus overview mode fit the sheet to the screen width, and pinch zoom works without
    // on-screen zoom buttons.
    ws.setJavaScriptEnabled(false);
    ws.setDomStorageEnabled(false);
    ws.setAllowFileAccess(false);
    ws.setUseWideViewPort(true);
    ws.setLoadWithOverviewMode(true);
    ws.setCacheMode(WebSettings.LOAD_DEFAULT);
    ws.setBuiltInZoomControls(true);
    ws.setDisplayZoomControls(false);

    webView.setWebViewClient(new PreviewWebViewClient(0));
    root.addView(webView);

    setContentView(root);

    // 加载预览
    String previewUrl = WebBase.get() + "/api/projects/" + projectId
      + "/" + type + "/preview?month=" + month;

    // 注入 Authorization Header
    Map<String, String> headers = new HashMap<>();
    // The session key selects the preferences store that holds access_token. Any exception here is
    // swallowed, so the page still loads, just without the Authorization header; an absent or
    // empty token also loads without it.
    try {
      SessionManager sm = new SessionManager(this);
      sm.initialize();
      SharedPreferences p = PreferenceProvider.getPreferences(this, sm.getKey());
      String token = p.getString("access_token", null);
      if (token != null && !token.isEmpty()) {
        headers.put("Authorization", "Bearer " + token);
      }
    } catch (Exception ignored) {}

    // The headers map goes with this one loadUrl call. For example, projectId 42 with type
    // attendance requests WebBase.get() + "/api/projects/42/attendance/preview?month=" + month.
    webView.loadUrl(previewUrl, headers);
  }

  @Override
  public final void onBackPressed() {
    // Back first steps through pages visited inside the WebView, and the activity closes only when
    // that history is empty.
    if (webView != null && webView.canGoBack()) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  public final void onDestroy() {
    // Releases the WebView before the activity runs its own teardown.
    if (webView != null) webView.destroy();
    super.onDestroy();
  }

  /**
   * Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 3dp at density 1.5
   * is 4.5 + 0.5, giving 5 px.
   */
  public final int dpToPx(float dp) {
    return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
  }
}
