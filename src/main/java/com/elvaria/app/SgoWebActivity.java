/*
 * Hosts the construction-organization web page in a script-enabled WebView, under a native toolbar
 * with a close button. onCreate builds the views in code, then loads the page, passing the stored
 * access token in the URL fragment when one is found. Results from an activity started with
 * request code 1001 come back through onActivityResult, which hands them to filePathCallback. Back
 * presses step through the WebView history before leaving, and onDestroy releases the WebView.
 */
package com.elvaria.app;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import b3.FileChooserChromeClient;
import b3.SgoWebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import m.SessionManager;

import x1.PreferenceProvider;

/**
 * SGO 施工组织设计页
 */
public class SgoWebActivity extends Activity {

  public WebView webView;
  /**
   * Pending file-chooser callback. onActivityResult invokes it once for a 1001 result and then
   * clears it, and while it is null such a result is dropped.
   */
  public ValueCallback filePathCallback;

  @Override
  public final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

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
    titleTv.setText("施工组织设计");
    titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 17);
    titleTv.setTypeface(null, android.graphics.Typeface.BOLD);
    titleTv.setTextColor(Color.parseColor("#0f172a"));
    LinearLayout.LayoutParams titleLp = new LinearLayout.LayoutParams(-1, -2);
    titleTv.setLayoutParams(titleLp);
    toolbar.addView(titleTv);

    root.addView(toolbar);

    // WebView
    webView = new WebView(this);
    webView.setLayoutParams(new LinearLayout.LayoutParams(-1, 0, 1));

    WebSettings ws = webView.getSettings();
    // JavaScript and DOM storage are on, so page script can read the token fragment and keep
    // client state, while file access stays off.
    ws.setJavaScriptEnabled(true);
    ws.setDomStorageEnabled(true);
    ws.setAllowFileAccess(false);
    ws.setUseWideViewPort(true);
    ws.setLoadWithOverviewMode(true);
    ws.setCacheMode(WebSettings.LOAD_DEFAULT);

    webView.setWebViewClient(new SgoWebViewClient(this, 1));
    webView.setWebChromeClient(new FileChooserChromeClient(this, 1));
    root.addView(webView);

    setContentView(root);

    // 加载 SGO 页面
    String url;
    // The session key picks the preferences store that holds access_token. Any exception, or an
    // absent or empty token, falls back to the URL without a token.
    try {
      SessionManager sm = new SessionManager(this);
      sm.initialize();
      SharedPreferences p = PreferenceProvider.getPreferences(this, sm.getKey());
      String token = p.getString("access_token", null);
      if (token != null && !token.isEmpty()) {
        try {
          // The token goes after #, so it is URL-encoded and, being a fragment, is not sent to the
          // server with the page request. For example, a token a+b/c becomes token=a%2Bb%2Fc.
          url = WebBase.get() + "/app/sgo?platform=android#token=" + URLEncoder.encode(token, "UTF-8");
        } catch (UnsupportedEncodingException e) {
          // The one-argument encode uses the platform default charset.
          url = WebBase.get() + "/app/sgo?platform=android#token=" + URLEncoder.encode(token);
        }
      } else {
        url = WebBase.get() + "/app/sgo?platform=android";
      }
    } catch (Exception e) {
      url = WebBase.get() + "/app/sgo?platform=android";
    }

    webView.loadUrl(url);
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
    if (webView != null) {
      webView.destroy();
    }
    super.onDestroy();
  }

  @Override
  public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
    // Only request code 1001 is handled here; any other code goes to the superclass.
    if (requestCode == 1001) {
      Uri[] result = null;
      // A single pick is read from getData. A cancelled chooser, a missing intent or a result with
      // no data URI all leave result null, which the callback receives as no file chosen.
      if (resultCode == RESULT_OK && intent != null && intent.getData() != null) {
        result = new Uri[]{intent.getData()};
      }
      if (filePathCallback != null) {
        filePathCallback.onReceiveValue(result);
        // Clearing the callback after use stops a later result from delivering to it again.
        filePathCallback = null;
      }
    } else {
      super.onActivityResult(requestCode, resultCode, intent);
    }
  }

  /**
   * Adds 0.5 before truncating, which rounds to the nearest pixel. For example, 44dp at density
   * 1.5 gives 66 px.
   */
  public final int dpToPx(float dp) {
    return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
  }
}
