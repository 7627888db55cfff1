/*
 * Function adapter that passes its argument through a_2.c to the wrapped callback, then returns
 * the boolean result fixed at construction.
 */
package app.support;

import com.tencent.kuikly.core.module.a_2;

import functions.Function1;

public final class BoolResultCallback implements Function1 {
  public final int opcode;
  public final Function1 callback;
  public final boolean result;

  public BoolResultCallback(Function1 callback, a_2 module, boolean result, int opcode) {
    this.opcode = opcode;
    this.callback = callback;
    this.result = result;
  }

  public Object invoke(Object value) {
    Object origin;
    Object origindecl;

    // Both branches of this switch pass value through a_2.c and hand the outcome to callback, so
    // the value of opcode gives the same effect.
    switch (opcode) {
      case 0:
        origin = value == null ? null : value;
        origindecl = a_2.c(origin);
        Function1 origincall = callback;
        origincall.invoke(origindecl);
        break;
      default:
        origindecl = value == null ? null : value;
        origin = a_2.c(origindecl);
        callback.invoke(origin);
    }

    // The answer is always result, boxed here; whatever callback returns is ignored.
    return result;
  }
}
