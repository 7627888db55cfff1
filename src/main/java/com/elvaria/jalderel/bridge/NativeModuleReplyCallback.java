/*
 * Wraps a stored handler as a zc.c_2. Invoke casts its argument to s8.c_2 and passes it with the
 * handler to one of two ZhujNativeModule methods: the first for kind 0 and
 * loadAppleProductsHandler for every other kind.
 */
package com.elvaria.jalderel.bridge;

import zc.h_2;

public final class NativeModuleReplyCallback implements zc.c_2 {
    public final int kind;
    public final h_2 handler;

    public NativeModuleReplyCallback(h_2 nativeHandler, int i) {
        this.kind = i;
        this.handler = nativeHandler;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return ZhujNativeModule.appleLoginHandler(this.handler, (s8.c_2) obj);
            default:
                return ZhujNativeModule.loadAppleProductsHandler(this.handler, (s8.c_2) obj);
        }
    }
}
