/*
 * Holds a version field set to 0, and during class initialisation hands a new IndexedLambda(14) to
 * ne.i_2.a.
 */
package app.ai;

import app.gesture.IndexedLambda;

public abstract class Constants {
    public static final int version;

    static {
        version = 0;
        ne.i_2.a(new IndexedLambda(14));
    }
}
