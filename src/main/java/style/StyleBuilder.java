/*
 * Fluent contract for setting four margins in top, right, bottom, left order.
 */
package style;

public interface StyleBuilder {

    /** @noinspection UnusedReturnValue*/
    StyleBuilder margin(float top, float right, float bottom, float left);
}
