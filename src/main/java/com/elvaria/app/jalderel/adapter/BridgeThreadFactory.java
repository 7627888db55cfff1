/*
 * Supplies threads by delegating each creation to ZhujNativeBridgeModule.newVoiceThread with the
 * given runnable.
 */
package com.elvaria.app.jalderel.adapter;

import java.util.concurrent.ThreadFactory;

public final class BridgeThreadFactory implements ThreadFactory {
    @Override
    public final Thread newThread(Runnable runnable) {
        return ZhujNativeBridgeModule.newVoiceThread(runnable);
    }
}
