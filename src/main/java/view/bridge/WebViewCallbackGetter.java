/*
 * ClickAction that pairs a web view with a Function1 callback and, when invoked, passes both to
 * one of two static helpers on the web view class. Kind 0 selects one helper and every other kind
 * selects the other; the helper's return value is passed back unchanged.
 */
package view.bridge;

import com.tencent.kuiklybase.KuiklyWebView;
import functions.ClickAction;
import functions.Function1;

public final class WebViewCallbackGetter implements ClickAction {
  public final int kind;
  public final KuiklyWebView view;
  public final Function1 callback;

  public WebViewCallbackGetter(KuiklyWebView jalderelWebView, Function1 function1,
      int i) {
    this.kind = i;
    this.view = jalderelWebView;
    this.callback = function1;
  }

  @Override
  public final Object invoke() {
    int i = this.kind;
    KuiklyWebView jalderelWebView = this.view;
    Function1 other = this.callback;
    switch (i) {
      case 0:
        return KuiklyWebView.o(jalderelWebView, other);
      default:
        return KuiklyWebView.n(jalderelWebView, other);
    }
  }
}
