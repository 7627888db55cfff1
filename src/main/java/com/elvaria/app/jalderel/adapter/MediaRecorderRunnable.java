/*
 * Packs a module, an audio source and a MediaRecorder into a Runnable so a recorder step can be
 * scheduled. Kind 0 calls postSealOnExecutor and any other kind calls sealVoiceOnThreadWith, each
 * with the same three values.
 */
package com.elvaria.app.jalderel.adapter;

import android.media.MediaRecorder;

public final class MediaRecorderRunnable implements Runnable {
    public final int kind;
    public final ZhujNativeBridgeModule module;
    public final int audioSource;
    public final MediaRecorder recorder;

    /**
     * Argument order is module, audio source, recorder, then kind. Both ints compile in either
     * slot, so swapping them goes unnoticed.
     */
    public MediaRecorderRunnable(ZhujNativeBridgeModule zhujNativeBridgeModule, int i, MediaRecorder mediaRecorder, int i2) {
        this.kind = i2;
        this.module = zhujNativeBridgeModule;
        this.audioSource = i;
        this.recorder = mediaRecorder;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                ZhujNativeBridgeModule.postSealOnExecutor(this.module, this.audioSource, this.recorder);
                return;
            default:
                ZhujNativeBridgeModule.sealVoiceOnThreadWith(this.module, this.audioSource, this.recorder);
                return;
        }
    }
}
