/*
 * Handles a page's file input by launching the chooser intent built from the WebView's params and
 * parking the WebView's callback on the activity, which answers it when result 1001 arrives.
 */
package b3;

import android.net.Uri;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.elvaria.app.SgoWebActivity;

/**
 * Opens the system file chooser for a page's file input; SgoWebActivity answers the callback in
 * onActivityResult (request 1001).
 */
public final class FileChooserChromeClient extends WebChromeClient {
  private final SgoWebActivity activity;

  public FileChooserChromeClient(SgoWebActivity activity, int kind) {
    this.activity = activity;
  }

  @Override
  public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
    // A callback still pending is answered with null first, so the earlier request ends before
    // being replaced.
    if (activity.filePathCallback != null) activity.filePathCallback.onReceiveValue(null);
    activity.filePathCallback = filePathCallback;
    try {
      activity.startActivityForResult(params.createIntent(), 1001);
    } catch (Exception e) {
      // The callback is cleared on failure, and returning false tells the WebView no chooser was
      // shown.
      activity.filePathCallback = null;
      return false;
    }
    return true;
  }
}
