/*
 * Enumerates three load states, Loading, Loaded and Error, with getEntries returning one shared
 * list built from values().
 */
package com.elvaria.jalderel.pages;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum ProfileSubscriptionStatus {
    Loading,
    Loaded,
    Error;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<ProfileSubscriptionStatus> getEntries() {
        return $ENTRIES;
    }
}
