package b3;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.elvaria.app.WebBase;

/**
 * Keeps pages of the web host inside the WebView and hands any other link to the system.
 */
public final class SgoWebViewClient extends WebViewClient {
  private final Activity activity;

  public SgoWebViewClient(Activity activity, int kind) {
    this.activity = activity;
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    String url = request.getUrl().toString();
    if (url.startsWith(WebBase.get())) return false;
    try {
      activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    } catch (Exception ignored) {
    }
    return true;
  }
}
