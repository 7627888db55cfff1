package com.elvaria.jalderel.bridge;

import androidx.compose.runtime.internal.StabilityInferred;

import java.io.File;

/**
 * Holds the Android files and cache directories for shared code.
 * Both are null until they are set.
 */
@StabilityInferred(parameters = 0)
public final class ZhujFileBridge {
    public static final int $stable = 8;
    public static final ZhujFileBridge INSTANCE = new ZhujFileBridge();

    /**
     * These are static fields, so the last value set is seen by all callers, and access to them is
     * not synchronized.
     */
    public static File filesDir;
    public static File cacheDir;

    private ZhujFileBridge() {}

    public final File getFilesDir() {
        return filesDir;
    }

    /**
     * Null is accepted and puts the directory back in its unset state.
     */
    public static void setFilesDir(File filesDir) {
        ZhujFileBridge.filesDir = filesDir;
    }

    public final File getCacheDir() {
        return cacheDir;
    }

    public static void setCacheDir(File cacheDir) {
        ZhujFileBridge.cacheDir = cacheDir;
    }
}
