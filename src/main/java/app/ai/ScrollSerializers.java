/*
 * Supplies LogPendingPhotoSerializer.INSTANCE as the kotlinx.serialization serializer from its
 * single method.
 */
package app.ai;

import kotlinx.serialization.KSerializer;

public final class ScrollSerializers {
    public final KSerializer serializer() {
        return LogPendingPhotoSerializer.INSTANCE;
    }
}
