/*
 * Hands a callback and a parameter map to a ZhujNativeBridgeModule delivery method from a
 * Runnable. Kind 0 uses the first of the two delivery methods, and any other kind uses
 * deliverUpdateResult.
 */
package com.elvaria.app.jalderel.adapter;

import java.util.Map;

public final class CallbackMapRunnable implements Runnable {
    public final int kind;
    public final zc.c_2 callback;
    public final Map params;

    public CallbackMapRunnable(zc.c_2 function1, Map map, int i) {
        this.kind = i;
        this.callback = function1;
        // The map is stored as passed, not copied, so changes the caller makes before run are what
        // gets delivered.
        this.params = map;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ZhujNativeBridgeModule.deliverAlipayResult(callback, params);
                return;
            default:
                ZhujNativeBridgeModule.deliverUpdateResult(callback, params);
                return;
        }
    }
}
