package p6;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * Keeps every navigation of the preview inside its WebView.
 */
public final class PreviewWebViewClient extends WebViewClient {
  public PreviewWebViewClient(int kind) {
  }

  @Override
  public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
    return false;
  }
}
