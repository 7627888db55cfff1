package com.elvaria.jalderel.pages;

import app.watermark2.BuiltinSerializers;

import enums.EnumEntries;

/**
 * Entries are built once from values() at class load and shared.
 */
public enum AiVoicePhase {
    Idle,
    Recording,
    Recognizing,
    TooShort;

    private static final EnumEntries $ENTRIES = BuiltinSerializers.enumEntries(values());

    public static EnumEntries<AiVoicePhase> getEntries() {
        return $ENTRIES;
    }
}
