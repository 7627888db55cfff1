package com.elvaria.jalderel.bridge;

public final class VoiceBridgeThread_androidKt {
    /**
     * This is computed once when the class loads, and the getter returns that cached value.
     */
    private static final boolean voiceBridgeHopsOffCaller = VoiceBridgeThreadKt.voiceBridgeHopsOffJalderelThread(true);

    public static final boolean getVoiceBridgeHopsOffCaller() {
        return voiceBridgeHopsOffCaller;
    }
}
