/*
 * Supplies LogDraftPayloadSerializer.INSTANCE as the kotlinx.serialization serializer from its
 * single method.
 */
package app.ai;

import kotlinx.serialization.KSerializer;

public final class KeyboardSerializers {
    public final KSerializer serializer() {
        return LogDraftPayloadSerializer.INSTANCE;
    }
}
