package com.elvaria.jalderel.pages;

import app.watermark2.BuiltinSerializers;

import enums.EnumEntries;

/**
 * The entries list is created once from values() and reused.
 */
enum OnboardingIconKind {
    Ai,
    Log,
    Team,
    Export;

    /**
     * Built a single time at class load; later calls share it.
     */
    private static final EnumEntries $ENTRIES = BuiltinSerializers.enumEntries(values());

    public static EnumEntries<OnboardingIconKind> getEntries() {
        return $ENTRIES;
    }
}
