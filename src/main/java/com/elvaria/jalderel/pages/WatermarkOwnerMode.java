/*
 * Enumerates two modes, Project and Mine, exposed through one entries list built from values().
 */
package com.elvaria.jalderel.pages;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

public enum WatermarkOwnerMode {
    Project,
    Mine;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    public static EnumEntries<WatermarkOwnerMode> getEntries() {
        return $ENTRIES;
    }
}
