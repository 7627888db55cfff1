package com.elvaria.jalderel.pages;

import app.watermark2.BuiltinSerializers;

import enums.EnumEntries;

/**
 * The entries list comes from values() once and is shared.
 */
public enum WatermarkOwnerMode {
    Project,
    Mine;

    /**
     * Made at class load; getEntries always returns this one list.
     */
    private static final EnumEntries $ENTRIES = BuiltinSerializers.enumEntries(values());

    public static EnumEntries<WatermarkOwnerMode> getEntries() {
        return $ENTRIES;
    }
}
