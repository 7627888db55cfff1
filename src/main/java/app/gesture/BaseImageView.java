/*
 * Abstract base that extends h8.z and implements n8.o_2, adding only an empty constructor.
 */
package app.gesture;

public abstract class BaseImageView extends h8.z implements n8.o_2 {
    public BaseImageView() {
    }
}
