/*
 * ClickAction that calls one of four static helpers on the web view class with the stored view,
 * chosen by kind. Kinds 0, 1 and 2 each select their own helper, and any other value falls through
 * to the fourth; it returns whatever that helper returns.
 */
package view.bridge;

import com.tencent.kuiklybase.KuiklyWebView;
import functions.ClickAction;

public final class WebViewGetter implements ClickAction {
  public final int kind;
  public final KuiklyWebView view;

  public WebViewGetter(KuiklyWebView jalderelWebView, int i) {
    this.kind = i;
    this.view = jalderelWebView;
  }

  @Override
  public final Object invoke() {
    int i = this.kind;
    KuiklyWebView jalderelWebView = this.view;
    switch (i) {
      case 0:
        return KuiklyWebView.r(jalderelWebView);
      case 1:
        return KuiklyWebView.p(jalderelWebView);
      case 2:
        return KuiklyWebView.i(jalderelWebView);
      default:
        return KuiklyWebView.k(jalderelWebView);
    }
  }
}
