/*
 * Enumerates four kinds, Ai, Log, Team and Export, exposed in declaration order through a list
 * built once.
 */
package com.elvaria.jalderel.pages;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

enum OnboardingIconKind {
    Ai,
    Log,
    Team,
    Export;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<OnboardingIconKind> getEntries() {
        return $ENTRIES;
    }
}
