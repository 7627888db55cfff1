/*
 * Enumerates four phases, Idle through TooShort, and getEntries returns one list built once from
 * values() at class load.
 */
package com.elvaria.jalderel.pages;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum AiVoicePhase {
    Idle,
    Recording,
    Recognizing,
    TooShort;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<AiVoicePhase> getEntries() {
        return $ENTRIES;
    }
}
