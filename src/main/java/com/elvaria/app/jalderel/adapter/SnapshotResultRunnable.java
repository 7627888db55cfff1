/*
 * Reports a string result to a callback from a Runnable. Kind 0 delivers through
 * ZhujNativeBridgeModule.deliverWatermarkResult, kind 1 builds a snapshot-file reply, and any
 * other kind passes the string under "data" with code 0.
 */
package com.elvaria.app.jalderel.adapter;

import lc.g_2;
import mc.d0_2;

public final class SnapshotResultRunnable implements Runnable {
    public final int kind;
    public final String data;
    public final zc.c_2 callback;

    public SnapshotResultRunnable(zc.c_2 function1, String str, int i) {
        this.kind = i;
        this.callback = function1;
        this.data = str;
    }

    /**
     * Fixes kind to 1, the snapshot-file branch. Its arguments come as data then callback, the
     * reverse of the other constructor.
     */
    public SnapshotResultRunnable(String str, zc.c_2 function1) {
        this.kind = 1;
        this.data = str;
        this.callback = function1;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                zc.c_2 function1 = this.callback;
                ZhujNativeBridgeModule.deliverWatermarkResult(this.data, function1);
                return;
            case 1:
                String str = this.data;
                zc.c_2 function12 = this.callback;
                if (str != null) {
                    function12.invoke(d0_2.K0(new g_2[] {new g_2("code", 0), new g_2("data", "file://".concat(str))}));
                    return;
                }
                function12.invoke(d0_2.K0(new g_2[] {new g_2("code", -1), new g_2("message", "failed to save snapshot to file")}));
                return;
            default:
                // There is no null check here, so a null data string is still sent with code 0.
                this.callback.invoke(d0_2.K0(new g_2[] {new g_2("code", 0), new g_2("data", this.data)}));
                return;
        }
    }
}
