/*
 * Lets a voice focus step on a ZhujNativeBridgeModule be queued as a Runnable. Kind 0 calls
 * abandonVoiceFocusOnThread, and any other value calls releaseVoiceFocusOnEnd; both receive the
 * stored module.
 */
package com.elvaria.app.jalderel.adapter;

public final class BridgeModuleRunnable implements Runnable {
    public final int kind;
    public final ZhujNativeBridgeModule module;

    public BridgeModuleRunnable(ZhujNativeBridgeModule zhujNativeBridgeModule, int i) {
        this.kind = i;
        this.module = zhujNativeBridgeModule;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ZhujNativeBridgeModule.abandonVoiceFocusOnThread(this.module);
                return;
            default:
                ZhujNativeBridgeModule.releaseVoiceFocusOnEnd(this.module);
                return;
        }
    }
}
