/*
 * Captures four registries from a SnapshotInvalidationTracker by copying each map into a new
 * HashMap. Later puts or removes on the tracker's maps don't change this snapshot, but both sides
 * share the same keys and values.
 */
package app.keys.tint;

import app.animation.SnapshotInvalidationTracker;

import java.util.HashMap;

public final class RegistrySnapshot {

    public final HashMap keySerializers;

    public final HashMap keyParsers;

    public final HashMap parametersSerializers;

    public final HashMap parametersParsers;

    /**
     * Each source field is cast to HashMap, so a tracker holding any other map type makes this
     * throw ClassCastException.
     */
    public RegistrySnapshot(SnapshotInvalidationTracker snapshotInvalidationTracker) {
        this.keySerializers = new HashMap((HashMap) snapshotInvalidationTracker.keySerializers);
        this.keyParsers = new HashMap((HashMap) snapshotInvalidationTracker.keyParsers);
        this.parametersSerializers = new HashMap((HashMap) snapshotInvalidationTracker.parametersSerializers);
        this.parametersParsers = new HashMap((HashMap) snapshotInvalidationTracker.parametersParsers);
    }
}
