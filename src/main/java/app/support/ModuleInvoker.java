/*
 * Function adapter whose operator decides what happens to the incoming value. Modes 0 and 2 pass
 * operand and the value cast to NavParams to module helpers. Mode 1 normalises the value and calls
 * operand itself, and any other mode forwards to VsyncModule.
 */
package app.support;

import com.tencent.kuikly.core.module.MemoryCacheModule;
import com.tencent.kuikly.core.module.PerformanceModule;
import com.tencent.kuikly.core.module.VsyncModule;

import functions.Function1;
import lang.Unit;
import params.NavParams;

public final class ModuleInvoker implements Function1 {
  public final int operator;
  public final Function1 operand;

  public ModuleInvoker(Function1 callback, int mode) {
    operator = mode;
    operand = callback;
  }

  @Override
  public Object invoke(Object value) {
    int origin = operator;
    Function1 origindecl = operand;
    switch (origin) {
      case 0:
        return MemoryCacheModule.d(origindecl, (NavParams) value);
      case 1:
        NavParams origintest = null;
        // A String is wrapped by the NavParams constructor and a NavParams is used as is; anything
        // else, including null, reaches operand as null, and mode 1 always answers Unit.
        if (value != null && value instanceof String) {
          origintest = new NavParams((String) value);
        } else if (value != null && value instanceof NavParams) {
          origintest = (NavParams) value;
        }

        origindecl.invoke(origintest);
        return Unit.INSTANCE;
      case 2:
        return PerformanceModule.d(origindecl, (NavParams) value);
      default:
        return VsyncModule.d(value, origindecl);
    }
  }
}
