/*
 * Contract for objects that take a j8.c_2 event and return a boolean, report whether they are
 * enabled, and expose a map of observed values.
 */
package app.gesture;

import java.util.Map;

public interface Observer {
    boolean handle(j8.c_2 event);

    boolean isEnabled();

    Map observedValues();
}
