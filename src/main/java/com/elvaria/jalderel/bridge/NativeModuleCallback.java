/*
 * Wraps a stored module object so it can be passed as a zc.c_2. For kinds 0 to 4, invoke casts its
 * argument to s8.c_2 and calls the matching one of five ZhujNativeModule handler methods. Any
 * other kind passes the raw argument and the module to KuiklyWebViewEvent.m.
 */
package com.elvaria.jalderel.bridge;

import com.tencent.kuiklybase.KuiklyWebViewEvent;

import zc.f_2;

public final class NativeModuleCallback implements zc.c_2 {
    public final int kind;
    public final f_2 module;

    public NativeModuleCallback(f_2 function3, int i) {
        this.kind = i;
        this.module = function3;
    }

    @Override
    public final Object invoke(Object obj) {
        // For kinds 0 to 4, an argument that is not an s8.c_2 throws ClassCastException. The
        // default case does no cast.
        switch (this.kind) {
            case 0:
                return ZhujNativeModule.purchaseAppleHandler(this.module, (s8.c_2) obj);
            case 1:
                return ZhujNativeModule.huaweiLoginHandler(this.module, (s8.c_2) obj);
            case 2:
                return ZhujNativeModule.currentAppleEntitlementHandler(this.module, (s8.c_2) obj);
            case 3:
                return ZhujNativeModule.startWechatLoginHandler(this.module, (s8.c_2) obj);
            case 4:
                return ZhujNativeModule.restoreApplePurchasesHandler(this.module, (s8.c_2) obj);
            default:
                return KuiklyWebViewEvent.m(obj, this.module);
        }
    }
}
