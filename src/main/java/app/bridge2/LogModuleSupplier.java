/*
 * Wraps a tag and message as a deferred Function0 call into the Kuikly log module. The mode fixed
 * at construction chooses which of three static log routines invoke() calls, and that routine's
 * return value is passed back unchanged.
 */
package app.bridge2;

import com.tencent.kuikly.core.render.android.expand.module.KRLogModule;

import zc.Function0;

public final class LogModuleSupplier implements Function0 {
    public final String tag;
    public final String message;
    public final int mode;

    public LogModuleSupplier(String tag, String message, int mode) {
        this.mode = mode;
        this.tag = tag;
        this.message = message;
    }

    @Override
    public final Object invoke() {
        switch (mode) {
            case 0:
                return KRLogModule.c(tag, message);
            case 1:
                return KRLogModule.b(tag, message);
            // Every mode other than 0 and 1 uses the third routine.
            default:
                return KRLogModule.f(tag, message);
        }
    }
}
