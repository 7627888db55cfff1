/*
 * Receives audio focus changes from AudioManager and forwards each one to
 * ZhujNativeBridgeModule.onVoiceFocusChange, together with the stored module and the stream type
 * fixed at construction.
 */
package com.elvaria.app.jalderel.adapter;

import android.media.AudioManager;

public final class AudioFocusForwarder implements AudioManager.OnAudioFocusChangeListener {
    public final ZhujNativeBridgeModule module;
    public final int streamType;

    public AudioFocusForwarder(ZhujNativeBridgeModule zhujNativeBridgeModule, int i) {
        this.module = zhujNativeBridgeModule;
        this.streamType = i;
    }

    @Override
    public final void onAudioFocusChange(int i) {
        ZhujNativeBridgeModule.onVoiceFocusChange(this.module, this.streamType, i);
    }
}
