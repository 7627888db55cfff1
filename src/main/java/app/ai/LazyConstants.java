/*
 * Holds one static field of type t, built at class load by passing IndexedLambda(11) to ne.i_2.a.
 */
package app.ai;

import app.gesture.IndexedLambda;

import ee.t;

public abstract class LazyConstants {
    public static final t lazySerializer = ne.i_2.a(new IndexedLambda(11));
}
