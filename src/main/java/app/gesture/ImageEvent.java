package app.gesture;

/**
 * Adds no members to j8.f_2; ImageView returns it from createEvent.
 */
public final class ImageEvent extends com.tencent.kuikly.core.base.Event {
    public ImageEvent() {
    }
}
