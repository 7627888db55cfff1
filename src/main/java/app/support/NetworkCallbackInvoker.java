/*
 * Function adapter that forwards callback and the value to NetworkModule: type 0 casts the value
 * to NavParams and calls e, and any other type passes the value uncast to d.
 */
package app.support;

import com.tencent.kuikly.core.module.NetworkModule;

import functions.ComposableItemFunction;
import functions.Function1;
import params.NavParams;

public final class NetworkCallbackInvoker implements Function1 {
  public final int type;
  public final ComposableItemFunction callback;

  public NetworkCallbackInvoker(ComposableItemFunction callback, int type) {
    this.type = type;
    this.callback = callback;
  }

  @Override
  public Object invoke(Object value) {
    if (type != 0) {
      return NetworkModule.d(callback, value);
    }
    return NetworkModule.e(callback, (NavParams)value);
  }
}
