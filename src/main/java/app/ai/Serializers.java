/*
 * Supplies EntrySerializer.INSTANCE as the kotlinx.serialization serializer from its single
 * method.
 */
package app.ai;

import kotlinx.serialization.KSerializer;

public final class Serializers {
    public final KSerializer serializer() {
        return EntrySerializer.INSTANCE;
    }
}
